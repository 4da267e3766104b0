/*
 * Builds two lookup requests under codes 17001 and 17002: one resolves a screen name string, and
 * the other fetches data for an owner id with a requested fields string.
 */
package biz.aldara.messenger.service.factory;

import com.foxykeep.datadroid.requestmanager.Request;

public class UtilsRequestFactory {

    public static final int REQUEST_SCREEN_NAME = 17001;
    public static final int REQUEST_FETCH_OWNER_DATA = 17002;

    public static Request getResolveScreenNameRequest(String name) {
        Request request = new Request(REQUEST_SCREEN_NAME);
        request.put("name", name);
        return request;
    }

    /**
     * Both values are put as given, and since ownerId is a primitive it is always present.
     */
    public static Request getFetchOwnerDataRequest(int ownerId, String fields) {
        Request request = new Request(REQUEST_FETCH_OWNER_DATA);
        request.put("owner_id", ownerId);
        request.put("fields", fields);
        return request;
    }
}
