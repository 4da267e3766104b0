/*
 * Reads the news feed and searches posts. Every argument maps to one form field and is left out
 * when null. The Boolean arguments go as 1 or 0.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.response.NewsfeedResponse;
import biz.aldara.messenger.api.model.response.NewsfeedSearchResponse;

import io.reactivex.Single;

public class NewsfeedApi {

    private final ApiClient client;

    NewsfeedApi(ApiClient client) {
        this.client = client;
    }

    public Single<NewsfeedResponse> get(String filters, Boolean returnBanned, Long startTime, Long endTime,
                                        Integer maxPhotos, String sourceIds, String startFrom, Integer count, String fields) {
        // sourceIds is a String, not a collection, so it is sent exactly as given and the caller
        // does any joining.
        return client.call("newsfeed.get", NewsfeedResponse.class, "filters", filters, "return_banned", returnBanned,
                "start_time", startTime, "end_time", endTime, "max_photos", maxPhotos, "source_ids", sourceIds,
                "start_from", startFrom, "count", count, "fields", fields);
    }

    public Single<NewsfeedSearchResponse> search(String query, Boolean extended, Integer count, Double latitude,
                                                 Double longitude, Long startTime, Long endTime, String startFrom,
                                                 String fields) {
        // latitude and longitude go as plain Double text.
        return client.call("newsfeed.search", NewsfeedSearchResponse.class, "q", query, "extended", extended,
                "count", count, "latitude", latitude, "longitude", longitude, "start_time", startTime,
                "end_time", endTime, "start_from", startFrom, "fields", fields);
    }
}
