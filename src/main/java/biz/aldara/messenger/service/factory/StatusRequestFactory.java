/*
 * Builds the status-setting request with its text, adding a group_id key unboxed to an int only
 * when groupId is non-null.
 */
package biz.aldara.messenger.service.factory;

import com.foxykeep.datadroid.requestmanager.Request;

public class StatusRequestFactory {

    public static final int REQUEST_SET = 2000;

    public static Request getStatusSetRequest(String text, Integer groupId){
        Request request = new Request(REQUEST_SET);
        request.put("text", text);

        if (groupId != null) {
            request.put("group_id", groupId.intValue());
        }

        return request;
    }
}
