package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

/**
 * Column names for the relationship table: subject_id is a friend (type 1) or a follower
 * (type 2) of object_id.
 */
public class RelationshipColumns implements BaseColumns {

    public final static String TABLENAME = "relationship";
    public final static String OBJECT_ID = "object_id";
    public final static String SUBJECT_ID = "subject_id";
    public final static String TYPE = "type";

    private RelationshipColumns() {
    }

    public static ContentValues getCV(int objectId, int subjectId, int type) {
        ContentValues cv = new ContentValues();
        cv.put(OBJECT_ID, objectId);
        cv.put(SUBJECT_ID, subjectId);
        cv.put(TYPE, type);
        return cv;
    }
}
