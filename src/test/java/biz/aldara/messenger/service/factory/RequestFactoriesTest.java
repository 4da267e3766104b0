/*
 * Checks the Request objects the factories build without running them: each one carries its
 * numeric type, and keys left unset read as absent, so contains is false and optInt gives null
 * rather than 0.
 */
package biz.aldara.messenger.service.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.aldara.messenger.service.IntArray;

import com.foxykeep.datadroid.requestmanager.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoriesTest {

    @Test
    public void factoriesStampTheirCodesAndKeys() {
        // The two null arguments in this call leave "order" and "preview_length" out, while the
        // IntArray of topic ids is stored as a Parcelable and reads back as [1, 2].
        Request topics = BoardRequestFactory.getTopicsRequest(7, new IntArray(1, 2), null, 10, 20, 1, null);
        assertEquals(4000, topics.getRequestType());
        assertEquals(7, topics.getInt("group_id"));
        assertEquals(Arrays.asList(1, 2), topics.<IntArray>getParcelable("topic_ids").asList());
        assertEquals(Integer.valueOf(1), topics.optInt("preview"));
        assertFalse(topics.contains("order"));
        assertFalse(topics.contains("preview_length"));

        Request countries = DatabaseRequestFactory.getGetCountriesRequest(true, null, null, 5);
        assertEquals(20001, countries.getRequestType());
        assertTrue(countries.getBoolean("all"));
        assertTrue(countries.contains("code"));
        // An unset key reads as null through optInt, as count does here.
        assertNull(countries.optInt("count"));

        // With the second argument null, country_id is left out, and city_id holds 3.
        Request universities = DatabaseRequestFactory.getGetUniversitiesRequest("q", null, 3, 10, 0);
        assertFalse(universities.contains("country_id"));
        assertEquals(3, universities.getInt("city_id"));

        Request feed = FeedRequestFactory.getFeedsRequest("post", null, 4, "list1");
        assertEquals(16001, feed.getRequestType());
        assertEquals(Integer.valueOf(4), feed.optInt("max_photos"));
        assertEquals("list1", feed.getString("source_ids"));
        assertEquals(16003, FeedRequestFactory.getSearchNewsReques("q", "x", 5).getRequestType());

        // A null source user leaves source_uid out, while the target 9 is kept.
        Request mutual = FriendRequestFactory.getMutualFriendsRequest(null, 9, 50, 0, "f");
        assertEquals(1004, mutual.getRequestType());
        assertFalse(mutual.contains("source_uid"));
        assertEquals(9, mutual.getInt("target_uid"));

        // The status request carries no group_id when the group is null, and it carries the given
        // group otherwise.
        assertNull(StatusRequestFactory.getStatusSetRequest("hi", null).optInt("group_id"));
        assertEquals(Integer.valueOf(5), StatusRequestFactory.getStatusSetRequest("hi", 5).optInt("group_id"));
        assertEquals(17002, UtilsRequestFactory.getFetchOwnerDataRequest(1, "f").getRequestType());
        assertEquals(21001, AccountRequestFactory.getResolvePushRegistrationRequest().getRequestType());
    }
}
