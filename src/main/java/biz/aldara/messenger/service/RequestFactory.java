/*
 * Holds numeric type codes for API requests and builds Request objects for six of them. Codes are
 * grouped by area in blocks of a thousand, from 5001 for docs up to 11003 for users, and
 * RequestService.getOperation maps each one to its operation. Each builder creates a Request with
 * its code, puts the arguments under fixed string keys and returns it without executing anything.
 */
package biz.aldara.messenger.service;

import biz.aldara.messenger.fragment.search.criteria.PeopleSearchCriteria;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * Type codes of the requests whose operations have no factory of their own.
 */
public class RequestFactory {

    /**
     * Codes must stay distinct from each other and from the codes of the other factory classes,
     * because RequestService uses them all as case labels in one switch.
     */
    public static final int REQUEST_DOCS_GET_BY_ID = 5001;

    public static final int REQUEST_FAVE_ADD_USER = 6001;
    public static final int REQUEST_FAVE_GET_PHOTOS = 6002;
    public static final int REQUEST_FAVE_GET_USERS = 6003;
    public static final int REQUEST_FAVE_GET_VIDEOS = 6004;

    public static final int REQUEST_LIKES_GET_LIST = 7001;

    public static final int REQUEST_ADD_CHAT_USER = 8001;
    public static final int REQUEST_CREATE_GROUP_CHAT = 8002;
    public static final int REQUEST_GET_CHAT_USERS = 8003;
    public static final int REQUEST_MESSAGES_SEARCH = 8004;
    public static final int REQUEST_SEND_MESSAGE = 8005;
    public static final int REQUEST_MESSAGES_GET_HISTORY = 8006;
    public static final int REQUEST_READ_MESSAGE = 8007;
    public static final int REQUEST_REMOVE_CHAT_USER = 8008;

    public static final int REQUEST_NOTIFICATIONS_GET = 9001;
    public static final int REQUEST_NOTIFICATIONS_MARK_AS_VIEWED = 9002;

    public static final int REQUEST_CREATE_PHOTO_ALBUM = 10001;
    public static final int REQUEST_DELETE_PHOTO = 10002;
    public static final int REQUEST_EDIT_PHOTO_ALBUM = 10003;
    public static final int REQUEST_GET_PHOTO_ALBUM_BY_ID = 10004;
    public static final int REQUEST_PHOTO_ALBUMS = 10005;
    public static final int REQUEST_PHOTOS = 10006;
    public static final int REQUEST_RESTORE_PHOTO = 10007;

    public static final int REQUEST_GET_FOLLOWERS = 11001;
    public static final int REQUEST_USER_DATA = 11002;
    public static final int REQUEST_USERS_SEARCH = 11003;

    /**
     * Arguments go under the keys user_id, count and offset; the count and offset keys recur in
     * the other paged builders.
     */
    public static Request getFollowersRequest(int userId, int count, int offset) {
        Request request = new Request(REQUEST_GET_FOLLOWERS);
        request.put("user_id", userId);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getFaveUsersRequest(int count, int offset) {
        Request request = new Request(REQUEST_FAVE_GET_USERS);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getLikesListRequest(String type, int ownerId, int itemId, String filter, int count, int offset) {
        Request request = new Request(REQUEST_LIKES_GET_LIST);
        request.put("type", type);
        request.put("owner_id", ownerId);
        request.put("item_id", itemId);
        request.put("filter", filter);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getPeopleSearchRequest(PeopleSearchCriteria criteria, int count, int offset) {
        Request request = new Request(REQUEST_USERS_SEARCH);
        // The whole criteria object is put under one key, criteria, rather than split into
        // separate fields.
        request.put("criteria", criteria);
        request.put("count", count);
        request.put("offset", offset);
        return request;
    }

    public static Request getPhotoAlbumsRequest(int ownerId) {
        Request request = new Request(REQUEST_PHOTO_ALBUMS);
        request.put("owner_id", ownerId);
        return request;
    }

    /**
     * For example, getPhotosRequest(5, 7, 50, 0, true) stores owner_id 5, album_id 7, count 50,
     * offset 0 and rev true under code 10006.
     */
    public static Request getPhotosRequest(int ownerId, int albumId, int count, int offset, boolean rev) {
        Request request = new Request(REQUEST_PHOTOS);
        request.put("owner_id", ownerId);
        request.put("album_id", albumId);
        request.put("count", count);
        request.put("offset", offset);
        request.put("rev", rev);
        return request;
    }
}
