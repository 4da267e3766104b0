/*
 * Runs request types end to end through execute, inherited from ServerTestBase, and checks two
 * things at each step: the Bundle the operation returns and what it leaves in storage. Storage is
 * counted through MessengerContentProvider URIs for account 1 or read back through Repositories.
 * Raw requests come from the request helper and the rest from the request factories. Steps within
 * a test build on each other: the album edit uses the id the create returned, and the second
 * follower page adds to the first, so their order matters. The last test expects an exception for
 * a request type that has no operation.
 */
package biz.aldara.messenger.service;

import static biz.aldara.messenger.service.RequestFactory.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import biz.aldara.messenger.MyInstanceIDListenerService;
import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.fragment.search.criteria.PeopleSearchCriteria;
import biz.aldara.messenger.fragment.search.options.DatabaseOption;
import biz.aldara.messenger.fragment.search.options.SimpleBooleanOption;
import biz.aldara.messenger.fragment.search.options.SpinnerOption;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.factory.AccountRequestFactory;
import biz.aldara.messenger.service.factory.BoardRequestFactory;
import biz.aldara.messenger.service.factory.FeedRequestFactory;
import biz.aldara.messenger.service.factory.StatusRequestFactory;
import biz.aldara.messenger.settings.Settings;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class OperationsTest extends ServerTestBase {

    /**
     * Builds a Request from alternating key and value arguments, so params must have an even
     * length with a String at each even index; an odd count fails on params[i + 1]. For example,
     * request(T, "owner_id", 1, "id", 501) makes two int puts.
     */
    private static Request request(int type, Object... params) {
        Request request = new Request(type);
        for (int i = 0; i < params.length; i += 2) {
            Object value = params[i + 1];
            // The boxed value is checked and unboxed so that the matching put overload is chosen;
            // Integer, Boolean and String are tried before the Parcelable fallback.
            if (value instanceof Integer) {
                request.put((String) params[i], (int) value);
            } else if (value instanceof Boolean) {
                request.put((String) params[i], (boolean) value);
            } else if (value instanceof String) {
                request.put((String) params[i], (String) value);
            } else {
                // Every other value, such as the PeopleSearchCriteria in usersAndStatus, is cast
                // to Parcelable, and a value that is not one fails here with ClassCastException.
                request.put((String) params[i], (android.os.Parcelable) value);
            }
        }
        return request;
    }

    @Test
    public void docsFaveAndLikes() throws Exception {
        // The document lookup needs both owner and id: id 501 is found for owner 1 only, and a
        // miss leaves the "document" key out rather than holding null.
        assertNotNull(execute(request(REQUEST_DOCS_GET_BY_ID, "owner_id", 1, "id", 501)).getParcelable("document"));
        assertFalse(execute(request(REQUEST_DOCS_GET_BY_ID, "owner_id", 2, "id", 501)).containsKey("document"));

        // Adding user 10 writes a fave row for account 1 at once, before any fave list is fetched.
        assertTrue(execute(request(REQUEST_FAVE_ADD_USER, "user_id", 10)).getBoolean("success"));
        assertEquals(1, count(MessengerContentProvider.getFaveUsersContentUriFor(1), "fave_users._id = 10"));
        // A page of 50 reaches the end and leaves 4 stored faves; a page of 2 does not reach the
        // end, and after it only 2 rows carry a first name.
        assertTrue(execute(request(REQUEST_FAVE_GET_USERS, "count", 50, "offset", 0)).getBoolean("end_of_content"));
        assertEquals(4, count(MessengerContentProvider.getFaveUsersContentUriFor(1), null));
        assertFalse(execute(request(REQUEST_FAVE_GET_USERS, "count", 2, "offset", 0)).getBoolean("end_of_content"));
        assertEquals(2, count(MessengerContentProvider.getFaveUsersContentUriFor(1), "user_first_name IS NOT NULL"));

        assertNotNull(execute(request(REQUEST_FAVE_GET_PHOTOS, "count", 50, "offset", 0)).getParcelable("range"));
        assertNotNull(execute(request(REQUEST_FAVE_GET_VIDEOS, "count", 50, "offset", 0)).getParcelable("range"));

        // The likes list mixes owner kinds in one VKApiOwner list: positions 2 and 4 are users and
        // position 3 is a community, all 5 in a single page.
        Bundle likes = execute(request(REQUEST_LIKES_GET_LIST, "type", "post", "owner_id", 1, "item_id", 10,
                "filter", "likes", "count", 50, "offset", 0));
        ArrayList<VKApiOwner> owners = likes.getParcelableArrayList("users");
        assertEquals(5, owners.size());
        assertEquals("Olga", ((VKApiUser) owners.get(2)).first_name);
        assertTrue(owners.get(3) instanceof VKApiCommunity);
        assertEquals("Roman", ((VKApiUser) owners.get(4)).first_name);
        assertTrue(likes.getBoolean("end_of_content"));
    }

    @Test
    public void feedAndNotifications() throws Exception {
        // With every optional argument null, the whole feed comes in one page, so next_from is
        // absent. Its 4 posts are stored, and so is owner -100; negative ids are communities, as
        // with the album created for group 100 and stored with owner_id -100 below.
        Bundle feed = execute(FeedRequestFactory.getFeedsRequest("post", null, null, null));
        assertNull(feed.getString("next_from"));
        assertEquals(4, count(MessengerContentProvider.getFeedContentUriFor(1), null));
        assertNotNull(Repositories.getInstance().owners().findOwnerById(1, -100, false));

        // A search page of one post reports that more results remain.
        Bundle search = execute(FeedRequestFactory.getSearchNewsReques("warm", null, 1));
        assertEquals(1, search.getParcelableArrayList("list").size());
        assertFalse(search.getBoolean("end_of_content"));

        Bundle notifications = execute(request(REQUEST_NOTIFICATIONS_GET, "count", 30));
        assertNotNull(notifications.getParcelable("range"));
        assertEquals(8, count(MessengerContentProvider.getNotificationsContentUriFor(1), null));
        // This overload of count binds "reply_comment" to the ?, and 1 of the 8 stored
        // notifications has that type.
        assertEquals(1, count(MessengerContentProvider.getNotificationsContentUriFor(1), "type = ?", "reply_comment"));
        assertTrue(execute(request(REQUEST_NOTIFICATIONS_MARK_AS_VIEWED)).getBoolean("success"));
    }

    @Test
    public void photosAndAlbums() throws Exception {
        assertNotNull(execute(request(REQUEST_PHOTO_ALBUMS, "owner_id", 1)).getParcelable("range"));
        PhotoAlbum stored = execute(request(REQUEST_GET_PHOTO_ALBUM_BY_ID, "owner_id", 1, "album_id", 200)).getParcelable("album");
        assertEquals("Summer", stored.getTitle());

        // An album created for group 100 is stored under owner_id -100, and its returned id is
        // used for the edit. The edited title is read back from the repository with blockingGet,
        // which waits for the lookup to finish.
        VKApiPhotoAlbum created = execute(request(REQUEST_CREATE_PHOTO_ALBUM, "title", "Trip", "group_id", 100))
                .getParcelable("album");
        assertEquals(1, count(MessengerContentProvider.getPhotoAlbumsContentUriFor(1), "owner_id = -100 AND title = 'Trip'"));
        assertTrue(execute(request(REQUEST_EDIT_PHOTO_ALBUM, "album_id", created.id, "owner_id", -100, "title", "Hike"))
                .getBoolean("success"));
        assertEquals("Hike", Repositories.getInstance().photoAlbums().findAlbumById(1, -100, created.id).blockingGet().getTitle());

        assertNotNull(execute(RequestFactory.getPhotosRequest(1, 200, 50, 0, true)).getParcelable("range"));
        assertEquals(3, count(MessengerContentProvider.getPhotosContentUriFor(1), "album_id = 200"));
        // Album 200 holds 3 stored photos. After photo 301 is deleted, the photos are fetched
        // again before counting, and 2 remain.
        assertTrue(execute(request(REQUEST_DELETE_PHOTO, "photo_id", 301)).getBoolean("success"));
        execute(RequestFactory.getPhotosRequest(1, 200, 50, 0, true));
        assertEquals(2, count(MessengerContentProvider.getPhotosContentUriFor(1), "album_id = 200"));
        assertTrue(execute(request(REQUEST_RESTORE_PHOTO, "owner_id", 1, "photo_id", 301)).getBoolean("success"));
    }

    @Test
    public void usersAndStatus() throws Exception {
        assertNotNull(execute(request(REQUEST_GET_FOLLOWERS, "user_id", 1, "count", 50, "offset", 0)).getParcelable("range"));
        execute(request(REQUEST_GET_FOLLOWERS, "user_id", 1, "count", 50, "offset", 50));
        // A page of 50 cannot hold 60 rows, so the page from offset 50 adds to the first page
        // rather than replacing it.
        assertEquals(60, count(MessengerContentProvider.getRelativeshipContentUriFor(1), "relationship.type = 2"));

        // A plain user fetch returns the user but stores no detail rows. Only a fetch with
        // full_info fills career, relatives, the related owners 5 and -101, and audios.
        VKApiUser shortUser = execute(request(REQUEST_USER_DATA, "user_id", 2)).getParcelable("user");
        assertEquals("Boris", shortUser.first_name);
        assertEquals(0, count(MessengerContentProvider.getUserDetContentUriFor(1), null));

        VKApiUser full = execute(request(REQUEST_USER_DATA, "user_id", 1, "full_info", true)).getParcelable("user");
        assertEquals("14.3.1990", full.bdate);
        assertEquals(1, count(MessengerContentProvider.getUserCareerContentUriFor(1), "group_id = 101"));
        assertEquals(2, count(MessengerContentProvider.getUserRelativesContentUriFor(1), "user_id = 1"));
        assertEquals("Elena", ((VKApiUser) Repositories.getInstance().owners().findOwnerById(1, 5, false)).first_name);
        assertNotNull(Repositories.getInstance().owners().findOwnerById(1, -101, false));
        // Fetching full info a second time still leaves audio 801 in storage once, so details are
        // not stored twice.
        execute(request(REQUEST_USER_DATA, "user_id", 1, "full_info", true));
        assertEquals(1, count(MessengerContentProvider.getAudiosContentUriFor(1), "audio_id = 801"));
        // An id that has no user, 999, still yields a user, whose first name is "DELETED".
        assertEquals("DELETED", ((VKApiUser) execute(request(REQUEST_USER_DATA, "user_id", 999)).getParcelable("user")).first_name);

        // A null group sets the account's own status, while group -101 in the request lands on the
        // community row with _id 101. A later plain fetch of user 1 still returns "Away", so the
        // group status did not overwrite it.
        assertTrue(execute(StatusRequestFactory.getStatusSetRequest("Away", null)).getBoolean("success"));
        assertEquals("Away", ((VKApiUser) Repositories.getInstance().owners().findOwnerById(1, 1, false)).status);
        assertTrue(execute(StatusRequestFactory.getStatusSetRequest("Meeting", -101)).getBoolean("success"));
        assertEquals(1, count(MessengerContentProvider.getGroupsDetContentUriFor(1), "_id = 101 AND status = 'Meeting'"));
        assertEquals("Away", ((VKApiUser) execute(request(REQUEST_USER_DATA, "user_id", 1)).getParcelable("user")).status);

        // Each option carries a numeric id (9, 5 and 6 here) and a value; the whole criteria
        // object travels as a Parcelable under "criteria".
        PeopleSearchCriteria criteria = new PeopleSearchCriteria("")
                .addOption(new DatabaseOption(9, new SpinnerOption.Entry(1, "Moscow")))
                .addOption(new SpinnerOption(5, new SpinnerOption.Entry(2, "male")))
                .addOption(new SimpleBooleanOption(6, true));
        Bundle found = execute(request(REQUEST_USERS_SEARCH, "criteria", criteria, "count", 20, "offset", 0));
        ArrayList<VKApiUser> users = found.getParcelableArrayList("users");
        assertEquals("Ivan", users.get(0).first_name);
        // The returned count must equal the list size, which means this page of 20 held every
        // match.
        assertEquals(found.getInt("count"), users.size());
    }

    /**
     * The first resolve registers and stores a push token for account 1, and a second resolve with
     * the same token reports registered as false. Deleting the instance ID and refreshing the
     * token through MyInstanceIDListenerService must then replace the stored token; waitFor polls
     * until it differs.
     */
    @Test
    public void pushRegistrationFollowsTheToken() throws Exception {
        assertTrue(execute(AccountRequestFactory.getResolvePushRegistrationRequest()).getBoolean("registered"));
        String token = Settings.get().other().getPushToken(1);
        assertNotNull(token);
        assertFalse(execute(AccountRequestFactory.getResolvePushRegistrationRequest()).getBoolean("registered"));

        InstanceID.getInstance(RuntimeEnvironment.getApplication()).deleteInstanceID();
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        waitFor(() -> !token.equals(Settings.get().other().getPushToken(1)));
    }

    @Test
    public void aTypeWithNoOperationIsAnError() {
        // Type 4000 is the board topics type, as RequestFactoriesTest shows. With no operation for
        // it, execute throws ServiceException with the type in its message. If nothing is thrown,
        // the AssertionError fails the test; the catch does not take it, since it is not a
        // ServiceException.
        try {
            execute(BoardRequestFactory.getTopicsRequest(1, null, null, 0, 10, null, null));
            throw new AssertionError();
        } catch (ServiceException e) {
            assertEquals("Unknown request type 4000", e.getMessage());
        }
    }
}
