/*
 * Builds the video search request under code 12004, passing the whole criteria object as one
 * parameter next to the count and offset paging values.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.fragment.search.criteria.VideoSearchCriteria;

import com.foxykeep.datadroid.requestmanager.Request;

public class VideoRequestFactory {

    public static final int REQUEST_SEARCH = 12004;

    public static Request getSearchVideoRequest(VideoSearchCriteria criteria, int count, int offset) {
        Request request = new Request(REQUEST_SEARCH);
        request.put("criteria", criteria);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }
}
