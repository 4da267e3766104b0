/*
 * Builds the request for fetching a group's topics. It packs paging, the group id and the topic
 * ids, plus three optional settings, under string keys.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.service.IntArray;

import com.foxykeep.datadroid.requestmanager.Request;

public class BoardRequestFactory {

    public static final int REQUEST_GET_TOPICS = 4000;

    public static Request getTopicsRequest(int gid, IntArray topicsIds, Integer order,
                                           int offset, int count, Integer preview, Integer previewLenght) {
        Request request = new Request(REQUEST_GET_TOPICS);
        request.put("offset", offset);
        request.put("count", count);
        request.put("group_id", gid);
        request.put("topic_ids", topicsIds);

        // Each nullable setting is added only when given, so a null leaves its key absent. For
        // example, order null, preview 1 and previewLenght null yield only the preview key among
        // the three.
        if (order != null) {
            request.put("order", order.intValue());
        }

        if (preview != null) {
            request.put("preview", preview.intValue());
        }

        if (previewLenght != null) {
            request.put("preview_length", previewLenght.intValue());
        }

        return request;
    }
}
