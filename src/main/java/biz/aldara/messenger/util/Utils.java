/*
 * Static helpers for toasts, SQL selection arguments, null-tolerant counting and emptiness tests,
 * and linear lookups in API model lists.
 */
package biz.aldara.messenger.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * A long message on red at the top of the screen.
     */
    public static void showRedTopToast(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.RED);
        // Turns 16 density-independent pixels into pixels, for example 32 at density 2.0,
        // truncated.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);

        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // Pinned to the top of the screen and stretched across its width.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * "?,?,?" for three values, to go inside a selection's IN (...).
     */
    public static String placeholders(int count) {
        // A count of 0 gives an empty string; a negative count makes nCopies throw
        // IllegalArgumentException.
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * The ids as selection arguments, in their order.
     */
    public static String[] toArgs(Collection<Integer> ids) {
        // Use together with placeholders(ids.size()): the nth argument fills the nth "?", in the
        // collection's iteration order.
        String[] args = new String[ids.size()];
        int i = 0;
        for (int id : ids) {
            args[i++] = String.valueOf(id);
        }
        return args;
    }

    public static int safeCountOf(Collection<?> collection) {
        // Null-tolerant, so callers can count optional lists without a separate check.
        return collection == null ? 0 : collection.size();
    }

    public static int safeCountOf(Cursor cursor) {
        return cursor == null ? 0 : cursor.getCount();
    }

    public static int safeCountOfMultiple(Collection<?>... collections) {
        // A null collection counts as 0, so [a, b], null and [c] total 3.
        int count = 0;
        for (Collection<?> collection : collections) {
            count += safeCountOf(collection);
        }
        return count;
    }

    public static boolean safeIsEmpty(Collection<?> collection) {
        // True for null as well as for an empty collection.
        return collection == null || collection.isEmpty();
    }

    public static boolean safeIsEmpty(CharSequence text) {
        // True for null or for a text of length zero.
        return TextUtils.isEmpty(text);
    }

    public static boolean nonEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The chat with that id, or null.
     */
    public static VKApiChat findById(Collection<VKApiChat> chats, int id) {
        // A linear scan that returns the first chat whose id matches.
        for (VKApiChat chat : chats) {
            if (chat.id == id) {
                return chat;
            }
        }
        return null;
    }

    /**
     * The position of the user with that id, or -1; communities never match.
     */
    public static int indexOf(List<VKApiOwner> owners, int id) {
        for (int i = 0; i < owners.size(); i++) {
            if (owners.get(i) instanceof VKApiUser && owners.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }
}
