/*
 * Holds the column names of the user_military table and builds one row per military service entry,
 * tagged with the user id that the caller passes.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiMilitary;

/**
 * Column names for the user_military table: one row per military service entry of a user.
 */
public class UserMilitaryColumns implements BaseColumns {

    public final static String TABLENAME = "user_military";
    public final static String USER_ID = "user_id";
    public final static String UNIT = "unit";
    public final static String UNIT_ID = "unit_id";
    public final static String COUNTRY_ID = "country_id";
    public final static String YEAR_FROM = "year_from";
    public final static String YEAR_UNTIL = "year_until";

    private UserMilitaryColumns() {
    }

    /**
     * The entry comes first and the user id second, as in UserCareerColumns.
     */
    public static ContentValues getCV(VKApiMilitary military, int userId) {
        ContentValues cv = new ContentValues();
        // No _id is set, so the row id comes from the table on insert.
        cv.put(USER_ID, userId);
        cv.put(UNIT, military.unit);
        cv.put(UNIT_ID, military.unit_id);
        cv.put(COUNTRY_ID, military.country_id);
        // The model's from and until go to year_from and year_until.
        cv.put(YEAR_FROM, military.from);
        cv.put(YEAR_UNTIL, military.until);
        return cv;
    }
}
