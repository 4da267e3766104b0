/*
 * Holds the column names of the user_schools table and builds one row per school of a user, with
 * the user id passed in by the caller.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiSchool;

/**
 * Column names for the user_schools table: one row per school of a user.
 */
public class UserSchoolColumns implements BaseColumns {

    public final static String TABLENAME = "user_schools";
    public final static String USER_ID = "user_id";
    public final static String SCHOOL_ID = "school_id";
    public final static String COUNTRY_ID = "country_id";
    public final static String CITY_ID = "city_id";
    public final static String NAME = "name";
    public final static String YEAR_FROM = "year_from";
    public final static String YEAR_TO = "year_to";
    public final static String YEAR_GRADUATED = "year_graduated";
    public final static String CLASS = "class";

    private UserSchoolColumns() {
    }

    /**
     * The school comes first and the user id second; the school's own id goes to school_id and
     * leaves _id to the table.
     */
    public static ContentValues getCV(VKApiSchool school, int userId) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, userId);
        cv.put(SCHOOL_ID, school.id);
        // The model's country and city are stored under country_id and city_id.
        cv.put(COUNTRY_ID, school.country);
        cv.put(CITY_ID, school.city);
        cv.put(NAME, school.name);
        cv.put(YEAR_FROM, school.year_from);
        cv.put(YEAR_TO, school.year_to);
        cv.put(YEAR_GRADUATED, school.year_graduated);
        // The model field is named clazz, and its value is stored in the column class.
        cv.put(CLASS, school.clazz);
        return cv;
    }
}
