/*
 * Holds the column names of the dialogs table and builds one row from a peer id, a title and an
 * unread count.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

/**
 * Column names for the dialogs table; _id is the peer id.
 */
public class DialogsColumns implements BaseColumns {

    public final static String TABLENAME = "dialogs";
    public final static String TITLE = "title";
    public final static String UNREAD = "unread";

    private DialogsColumns() {
    }

    public static ContentValues getCV(int peerId, String title, int unread) {
        ContentValues cv = new ContentValues();
        // The peer id is the row key, so storing the same peer again targets the same row.
        cv.put(_ID, peerId);
        cv.put(TITLE, title);
        cv.put(UNREAD, unread);
        return cv;
    }
}
