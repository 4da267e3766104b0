package biz.aldara.messenger.api.impl;

import io.reactivex.Single;

public class StatusApi {

    private final ApiClient client;

    StatusApi(ApiClient client) {
        this.client = client;
    }

    /**
     * The API takes a group's id as positive, so a negative owner id of a group is sent without its sign.
     */
    public Single<Boolean> set(String text, Integer groupId) {
        return client.call("status.set", Boolean.class, "text", text, "group_id", groupId == null ? null : Math.abs(groupId));
    }
}
