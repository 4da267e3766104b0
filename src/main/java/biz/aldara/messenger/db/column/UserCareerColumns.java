/*
 * Holds the column names of the user_career table and builds one row per career entry, tagged with
 * the user id that the caller passes.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiCareer;

/**
 * Column names for the user_career table: one row per career entry of a user.
 */
public class UserCareerColumns implements BaseColumns {

    public final static String TABLENAME = "user_career";
    public final static String USER_ID = "user_id";
    public final static String GROUP_ID = "group_id";
    public final static String COMPANY = "company";
    public final static String COUNTRY_ID = "country_id";
    public final static String CITY_ID = "city_id";
    public final static String YEAR_FROM = "year_from";
    public final static String YEAR_UNTIL = "year_until";
    public final static String POSITION = "position";

    private UserCareerColumns() {
    }

    /**
     * The entry comes first and the user id second, the reverse of ChatUsersColumns and
     * FriendListsColumns, which take the id first.
     */
    public static ContentValues getCV(VKApiCareer career, int userId) {
        ContentValues cv = new ContentValues();
        // No _id is set, so each insert takes its row id from the table.
        cv.put(USER_ID, userId);
        cv.put(GROUP_ID, career.group_id);
        cv.put(COMPANY, career.company);
        cv.put(COUNTRY_ID, career.country_id);
        cv.put(CITY_ID, career.city_id);
        // The model's from and until go to year_from and year_until.
        cv.put(YEAR_FROM, career.from);
        cv.put(YEAR_UNTIL, career.until);
        cv.put(POSITION, career.position);
        return cv;
    }
}
