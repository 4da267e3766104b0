/*
 * Builds news-feed requests. These cover a query search paged by a startFrom cursor and a count, a
 * filtered feed fetch, and a parameterless request for feed lists.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

public class FeedRequestFactory {

    /**
     * REQUEST_SEARCH shares its name with the friend factory constant but not its value, so code
     * using both must qualify them to tell 16003 from 1002.
     */
    public static final int REQUEST_GET = 16001;
    public static final int REQUEST_GET_LISTS = 16002;
    public static final int REQUEST_SEARCH = 16003;

    public static Request getSearchNewsReques(String q, String startFrom, int count) {
        Request request = new Request(REQUEST_SEARCH);
        request.put("count", count);
        request.put("start_from", startFrom);
        request.put("q", q);
        return request;
    }

    public static Request getFeedsRequest(String filters, String startFrom, Integer maxPhotos, String sourceIds) {
        Request request = new Request(REQUEST_GET);
        request.put("filters", filters);
        request.put("start_from", startFrom);

        // maxPhotos is the only optional value, and null omits max_photos. The filters, start_from
        // and source_ids values are put as given.
        if (Objects.nonNull(maxPhotos)) {
            request.put("max_photos", maxPhotos.intValue());
        }

        request.put("source_ids", sourceIds);
        return request;
    }

    public static Request getFeedListsRequest() {
        return new Request(REQUEST_GET_LISTS);
    }
}
