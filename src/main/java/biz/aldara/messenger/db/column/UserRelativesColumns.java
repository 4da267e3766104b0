package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiUser;

/**
 * Column names for the user_relatives table; subject_id is the relative's user id (0 or below
 * when the relative has no profile, name is set then).
 */
public class UserRelativesColumns implements BaseColumns {

    public final static String TABLENAME = "user_relatives";
    public final static String USER_ID = "user_id";
    public final static String SUBJECT_ID = "subject_id";
    public final static String TYPE = "type";
    public final static String NAME = "name";

    private UserRelativesColumns() {
    }

    public static ContentValues getCV(VKApiUser.Relative relative, int userId) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, userId);
        cv.put(SUBJECT_ID, relative.id);
        cv.put(TYPE, relative.type);
        cv.put(NAME, relative.name);
        return cv;
    }
}
