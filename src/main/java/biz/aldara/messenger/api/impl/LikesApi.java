/*
 * Asks who liked an item, passing each filter that is not null and always asking for the extended
 * answer.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.response.LikesListResponse;

import io.reactivex.Single;

public class LikesApi {

    private final ApiClient client;

    LikesApi(ApiClient client) {
        this.client = client;
    }

    /**
     * Asks for the extended list, so the owners come with their data.
     */
    public Single<LikesListResponse> getList(String type, Integer ownerId, Integer itemId, String pageUrl, String filter,
                                             Boolean friendsOnly, Integer offset, Integer count, Boolean skipOwn) {
        // Booleans such as friendsOnly and skipOwn go as 1 or 0, and extended always goes as 1.
        return client.call("likes.getList", LikesListResponse.class, "type", type, "owner_id", ownerId, "item_id", itemId,
                "page_url", pageUrl, "filter", filter, "friends_only", friendsOnly, "offset", offset, "count", count,
                "skip_own", skipOwn, "extended", true);
    }
}
