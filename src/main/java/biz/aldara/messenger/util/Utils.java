package biz.aldara.messenger.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Collection;

public class Utils {

    public static int safeCountOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int safeCountOf(Cursor cursor) {
        return cursor == null ? 0 : cursor.getCount();
    }

    public static int safeCountOfMultiple(Collection<?>... collections) {
        int count = 0;
        for (Collection<?> collection : collections) {
            count += safeCountOf(collection);
        }
        return count;
    }

    public static boolean safeIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean safeIsEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean nonEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
