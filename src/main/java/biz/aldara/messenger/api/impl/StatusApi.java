package biz.aldara.messenger.api.impl;

import io.reactivex.Single;

public class StatusApi {

    private final ApiClient client;

    StatusApi(ApiClient client) {
        this.client = client;
    }

    public Single<Boolean> set(String text, Integer groupId) {
        return client.call("status.set", Boolean.class, "text", text, "group_id", groupId);
    }
}
