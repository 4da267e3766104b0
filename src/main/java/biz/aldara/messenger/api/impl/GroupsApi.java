/*
 * Fetches communities by id and by screen name in one groups.getById request.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.VKApiCommunity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupsApi {

    private final ApiClient client;

    GroupsApi(ApiClient client) {
        this.client = client;
    }

    /**
     * ids and domains (screen names) go together as group_ids.
     */
    public Single<List<VKApiCommunity>> getById(Collection<Integer> ids, Collection<String> domains, String groupId, String fields) {
        // Ids come first, then names: ids [1, 2] with domains ["club"] send group_ids=1,2,club;
        // when both are null an empty group_ids is sent.
        List<Object> groupIds = new ArrayList<>();
        if (ids != null) groupIds.addAll(ids);
        if (domains != null) groupIds.addAll(domains);
        return client.call("groups.getById", ApiClient.list(VKApiCommunity.class), "group_ids", groupIds,
                "group_id", groupId, "fields", fields);
    }
}
