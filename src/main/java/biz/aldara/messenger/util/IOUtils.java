/*
 * Closes a cursor when one is given; null is silently ignored.
 */
package biz.aldara.messenger.util;

import android.database.Cursor;

public class IOUtils {

    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
