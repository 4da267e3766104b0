/*
 * Holds the column names of the groups table and builds a group row from a VKApiCommunity.
 * DBOperations.getGroupsMergeOperation uses this row for the groups table and writes the group's
 * status to groups_det, so status has no column here.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiCommunity;

/**
 * Column names for the groups table; _id is the positive group id.
 */
public class GroupColumns implements BaseColumns {

    public final static String TABLENAME = "groups";
    public final static String NAME = "name";
    public final static String SCREEN_NAME = "screen_name";
    public final static String IS_CLOSED = "is_closed";
    public final static String TYPE = "type";
    public final static String PHOTO_50 = "photo_50";
    public final static String PHOTO_100 = "photo_100";
    public final static String PHOTO_200 = "photo_200";

    private GroupColumns() {
    }

    public static ContentValues getCV(VKApiCommunity group) {
        ContentValues cv = new ContentValues();
        // The group id becomes _id, so inserting the same group again replaces its row, as
        // DBOperations relies on.
        cv.put(_ID, group.id);
        cv.put(NAME, group.name);
        cv.put(SCREEN_NAME, group.screen_name);
        // is_closed and type are stored as the model holds them, with no mapping.
        cv.put(IS_CLOSED, group.is_closed);
        cv.put(TYPE, group.type);
        cv.put(PHOTO_50, group.photo_50);
        cv.put(PHOTO_100, group.photo_100);
        cv.put(PHOTO_200, group.photo_200);
        return cv;
    }
}
