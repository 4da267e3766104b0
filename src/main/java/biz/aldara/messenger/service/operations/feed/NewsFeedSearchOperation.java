/*
 * Searches the news feed for the text in "q" and returns the matching posts directly in the
 * Bundle, without writing them to the database. Groups and profiles from the response are gathered
 * into one owner lookup, so each post can be converted with its owner data. Paging follows the
 * "start_from" and "next_from" cursor pair, and an empty next cursor marks the end of the results.
 */
package biz.aldara.messenger.service.operations.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.response.NewsfeedSearchResponse;
import biz.aldara.messenger.model.Post;
import biz.aldara.messenger.model.SparseArrayOwnersBundle;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

public class NewsFeedSearchOperation extends AbsApiOperation {

    private static final String TAG = NewsFeedSearchOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context app, Request request, int accountId) throws Exception {
        String q = request.getString("q");
        String startFrom = request.getString("start_from");
        int count = request.getInt("count");

        NewsfeedSearchResponse response = Apis.get().vkDefault(accountId)
                .newsfeed()
                .search(q, true, count, null, null, null, null, startFrom, "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend,name, screen_name, is_closed, is_admin, admin_level, is_member, member_status, type, photo_50, photo_100, photo_200")
                .blockingGet();

        ArrayList<Post> items = new ArrayList<>(response.items.size());
        // The owner lookup must be filled before the loop, because each post's transform reads its
        // owner from it. It is sized to the total number of groups and profiles.
        SparseArrayOwnersBundle owners = new SparseArrayOwnersBundle(Utils.safeCountOfMultiple(response.groups, response.profiles));
        if (Objects.nonNull(response.groups)) owners.putAll(response.groups);
        if (Objects.nonNull(response.profiles)) owners.putAll(response.profiles);

        // Posts keep the order in which the server returned them.
        for (VKApiPost post : response.items) {
            items.add(Transforms.transform(post, owners));
        }

        Logger.d(TAG, "q: " + q + ", startFrom: " + startFrom + ", nextFrom: " + response.nextFrom);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", items);
        bundle.putString("next_from", response.nextFrom);
        // TextUtils.isEmpty is true for both null and "". So a missing next_from, as well as an
        // empty one, sets end_of_content to true.
        bundle.putBoolean("end_of_content", TextUtils.isEmpty(response.nextFrom));
        return bundle;
    }
}
