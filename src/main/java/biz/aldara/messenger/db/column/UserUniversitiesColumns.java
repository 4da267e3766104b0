/*
 * Holds the column names of the user_universities table and builds one row per university of a
 * user, with the user id passed in by the caller.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiUniversity;

/**
 * Column names for the user_universities table: one row per university of a user.
 */
public class UserUniversitiesColumns implements BaseColumns {

    public final static String TABLENAME = "user_universities";
    public final static String USER_ID = "user_id";
    public final static String UNIVERSITY_ID = "university_id";
    public final static String COUNTRY_ID = "country_id";
    public final static String CITY_ID = "city_id";
    public final static String NAME = "name";
    public final static String FACULTY_ID = "faculty_id";
    public final static String FACULTY_NAME = "faculty_name";
    public final static String CHAIR_ID = "chair_id";
    public final static String CHAIR_NAME = "chair_name";
    public final static String GRADUATION_YEAR = "graduation_year";

    private UserUniversitiesColumns() {
    }

    /**
     * The university comes first and the user id second; the university's own id goes to
     * university_id and leaves _id to the table.
     */
    public static ContentValues getCV(VKApiUniversity university, int userId) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, userId);
        cv.put(UNIVERSITY_ID, university.id);
        cv.put(COUNTRY_ID, university.country);
        cv.put(CITY_ID, university.city);
        cv.put(NAME, university.name);
        // The model's faculty and chair are stored as ids in faculty_id and chair_id, next to
        // their names.
        cv.put(FACULTY_ID, university.faculty);
        cv.put(FACULTY_NAME, university.faculty_name);
        cv.put(CHAIR_ID, university.chair);
        cv.put(CHAIR_NAME, university.chair_name);
        // The model field graduation is stored under graduation_year.
        cv.put(GRADUATION_YEAR, university.graduation);
        return cv;
    }
}
