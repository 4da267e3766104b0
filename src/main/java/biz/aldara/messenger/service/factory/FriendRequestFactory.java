/*
 * Builds friend requests for adding, deleting, searching, listing online friends and finding
 * mutual friends, each under a code from 1000 to 1004. Every method creates a fresh Request and
 * fills in only its own keys, so calls share no state.
 */
package biz.aldara.messenger.service.factory;

import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

public class FriendRequestFactory {

    public static final int REQUEST_ADD = 1000;
    public static final int REQUEST_DELETE = 1001;
    public static final int REQUEST_SEARCH = 1002;
    public static final int REQUEST_ONLINE = 1003;
    public static final int REQUEST_MUTUAL = 1004;

    /**
     * follow goes in as a boolean alongside the user id and the text, and none of the values is
     * checked.
     */
    public static Request getFriendAddRequest(int userId, String text, boolean follow){
        Request request = new Request(REQUEST_ADD);
        request.put("user_id", userId);
        request.put("text", text);
        request.put("follow", follow);
        return request;
    }

    public static Request getFriendDeleteRequest(int userId){
        Request request = new Request(REQUEST_DELETE);
        request.put("user_id", userId);
        return request;
    }

    public static Request getSearchFriendsRequest(int userId, String q, int count, int offset){
        Request request = new Request(REQUEST_SEARCH);
        request.put("user_id", userId);
        request.put("q", q);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getOnlineFriendsRequest(int userId, int count, int offset, String fields){
        Request request = new Request(REQUEST_ONLINE);
        request.put("user_id", userId);
        request.put("count", count);
        request.put("fields", fields);
        request.put("offset", offset);
        return request;
    }

    /**
     * sourceUid is nullable and added only when present, unlike targetUid, which is a primitive
     * and always put.
     */
    public static Request getMutualFriendsRequest(Integer sourceUid, int targetUid, int count, int offset, String fields){
        Request request = new Request(REQUEST_MUTUAL);

        // For example, (null, 7, 50, 0, fields) yields target_uid 7, count 50, fields and offset
        // 0, with no source_uid key.
        if(Objects.nonNull(sourceUid)){
            request.put("source_uid", sourceUid.intValue());
        }

        request.put("target_uid", targetUid);
        request.put("count", count);
        request.put("fields", fields);
        request.put("offset", offset);
        return request;
    }
}
