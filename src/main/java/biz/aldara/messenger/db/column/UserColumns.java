/*
 * Holds the column names of the users table and builds rows from a VKApiUser in two shapes:
 * name-only, or full. getCV starts from the name-only values and adds the online flags, the
 * photos, the status and the screen name, so both shapes set _id and names the same way.
 * DBOperations.getUsersMergeOperation stores the full shape.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiUser;

/**
 * Column names for the users table; _id is the user id.
 */
public class UserColumns implements BaseColumns {

    public final static String TABLENAME = "users";
    public final static String FIRST_NAME = "first_name";
    public final static String LAST_NAME = "last_name";
    public final static String ONLINE = "online";
    public final static String ONLINE_MOBILE = "online_mobile";
    public final static String PHOTO_50 = "photo_50";
    public final static String PHOTO_100 = "photo_100";
    public final static String PHOTO_200 = "photo_200";
    public final static String USER_STATUS = "user_status";
    public final static String SCREEN_NAME = "screen_name";

    private UserColumns() {
    }

    public static ContentValues getCV(VKApiUser user) {
        // The name-only values are extended here, so a full row always holds every key of a
        // name-only row.
        ContentValues cv = getFirstLastNameOnlyCv(user);
        cv.put(ONLINE, user.online);
        cv.put(ONLINE_MOBILE, user.online_mobile);
        cv.put(PHOTO_50, user.photo_50);
        cv.put(PHOTO_100, user.photo_100);
        cv.put(PHOTO_200, user.photo_200);
        // The model field status is stored under user_status.
        cv.put(USER_STATUS, user.status);
        cv.put(SCREEN_NAME, user.screen_name);
        return cv;
    }

    /**
     * Only _id, first_name and last_name.
     */
    public static ContentValues getFirstLastNameOnlyCv(VKApiUser user) {
        ContentValues cv = new ContentValues();
        // The user id is the row key, so inserts for the same user target the same row.
        cv.put(_ID, user.id);
        cv.put(FIRST_NAME, user.first_name);
        cv.put(LAST_NAME, user.last_name);
        return cv;
    }
}
