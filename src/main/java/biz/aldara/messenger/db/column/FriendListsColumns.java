/*
 * Holds the column names of the friend_lists table and builds one row that ties a friend list to a
 * user.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VkApiFriendList;

/**
 * Column names for the friend_lists table: the friend lists of a user.
 */
public class FriendListsColumns implements BaseColumns {

    public final static String TABLENAME = "friend_lists";
    public final static String USER_ID = "user_id";
    public final static String LIST_ID = "list_id";
    public final static String NAME = "name";

    private FriendListsColumns() {
    }

    /**
     * The user id comes from the caller; the list's own id goes to list_id, leaving _id to the
     * table.
     */
    public static ContentValues getCv(int userId, VkApiFriendList list) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, userId);
        cv.put(LIST_ID, list.id);
        cv.put(NAME, list.name);
        return cv;
    }
}
