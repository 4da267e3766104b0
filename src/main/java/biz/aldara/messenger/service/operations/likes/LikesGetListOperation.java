/*
 * Fetches one page of the owners who liked or copied an item, then swaps each user entry for a
 * fuller profile loaded by a second request, and returns the page with an end-of-content flag. The
 * request extras count, offset, type, owner_id, item_id and filter go unchanged into
 * likes.getList. Both API calls block the calling thread through blockingGet.
 */
package biz.aldara.messenger.service.operations.likes;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.response.LikesListResponse;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LikesGetListOperation extends AbsApiOperation {

    /**
     * Filter strings that can be put in the request's "filter" extra, which execute forwards
     * unchanged to likes.getList.
     */
    public static final String FILTER_LIKES = "likes";
    public static final String FILTER_COPIES = "copies";

    @Override
    public Bundle execute(Context context, Request request, final int accountId) throws Exception {
        final int count = request.getInt("count");
        int offset = request.getInt("offset");

        String type = request.getString("type");
        int owner_id = request.getInt("owner_id");
        int item_id = request.getInt("item_id");

        String filter = request.getString("filter");

        List<VKApiOwner> vk_users = Apis.get().vkDefault(accountId)
                .likes()
                .getList(type, owner_id, item_id, null, filter, null, offset, count, null)
                .blockingGet().owners;

        if (!Utils.safeIsEmpty(vk_users)) {
            // A set, so an id that shows up twice on the page is requested only once.
            Collection<Integer> uids = new HashSet<>();

            for (VKApiOwner owner : vk_users) {
                // Only user entries are collected; other owner kinds keep the data likes.getList
                // returned.
                if (owner instanceof VKApiUser) {
                    uids.add(owner.id);
                }
            }

            if (!uids.isEmpty()) {
                List<VKApiUser> users = Apis.get().vkDefault(accountId)
                        .users()
                        .get(uids, null, "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend", null)
                        .blockingGet();

                if (users != null) {
                    for (VKApiUser u : users) {
                        // Each loaded profile replaces the entry with the same id in place, so the
                        // page keeps its order and size; profiles with no match are skipped.
                        int index = Utils.indexOf(vk_users, u.id);

                        if (index != -1) {
                            vk_users.set(index, u);
                        }
                    }
                }
            }
        }

        // A null page becomes an empty list, and the copy gives the ArrayList that
        // putParcelableArrayList requires.
        ArrayList<VKApiOwner> owners = vk_users == null ? new ArrayList<>() : new ArrayList<>(vk_users);

        Bundle response = new Bundle();
        response.putParcelableArrayList("users", owners);
        // With count 20 and 14 owners returned, 20 > 14 gives true; a full page of 20 gives false,
        // so the caller asks for another page.
        boolean endOfContent = count > Utils.safeCountOf(owners);
        response.putBoolean("end_of_content", endOfContent);
        return response;
    }
}
