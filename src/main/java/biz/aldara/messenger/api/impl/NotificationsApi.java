/*
 * Reads the account's notifications and marks them as viewed; null arguments of get are left out.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.response.NotificationsResponse;

import io.reactivex.Single;

public class NotificationsApi {

    private final ApiClient client;

    NotificationsApi(ApiClient client) {
        this.client = client;
    }

    public Single<NotificationsResponse> get(Integer count, String startFrom, String filters, Long startTime, Long endTime) {
        return client.call("notifications.get", NotificationsResponse.class, "count", count, "start_from", startFrom,
                "filters", filters, "start_time", startTime, "end_time", endTime);
    }

    public Single<Integer> markAsViewed() {
        // Sends no fields besides the token and version that every request carries; the answer is
        // read as an Integer.
        return client.call("notifications.markAsViewed", Integer.class);
    }
}
