package biz.aldara.messenger.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import biz.aldara.messenger.api.model.VKApiChat;
import biz.aldara.messenger.api.model.VKApiOwner;

import java.util.Collection;
import java.util.List;

public class Utils {

    /**
     * A long message on red at the top of the screen.
     */
    public static void showRedTopToast(Activity activity, String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(Color.RED);
        }
        toast.show();
    }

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

    /**
     * The chat with that id, or null.
     */
    public static VKApiChat findById(Collection<VKApiChat> chats, int id) {
        for (VKApiChat chat : chats) {
            if (chat.id == id) {
                return chat;
            }
        }
        return null;
    }

    /**
     * The position of the owner with that id, or -1.
     */
    public static int indexOf(List<VKApiOwner> owners, int id) {
        for (int i = 0; i < owners.size(); i++) {
            if (owners.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }
}
