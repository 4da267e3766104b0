package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

/**
 * The fave_users table holds only the user id (_id); the profile comes from the users table.
 */
public class FaveUsersColumns implements BaseColumns {

    public final static String TABLENAME = "fave_users";

    private FaveUsersColumns() {
    }

    public static ContentValues buildCV(int userId) {
        ContentValues cv = new ContentValues();
        cv.put(_ID, userId);
        return cv;
    }
}
