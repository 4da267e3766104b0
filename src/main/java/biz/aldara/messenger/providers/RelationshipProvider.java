package biz.aldara.messenger.providers;

import android.database.Cursor;

import biz.aldara.messenger.api.model.VKApiUser;

/**
 * Reads the rows of a relationship query (relationship joined with users).
 */
public class RelationshipProvider {

    private RelationshipProvider() {
    }

    /**
     * The user is the relation's subject; the online flags are true only for a stored 1.
     */
    public static VKApiUser mapUser(Cursor cursor) {
        VKApiUser user = new VKApiUser();
        user.id = cursor.getInt(cursor.getColumnIndex("subject_id"));
        user.first_name = cursor.getString(cursor.getColumnIndex("user_first_name"));
        user.last_name = cursor.getString(cursor.getColumnIndex("user_last_name"));
        user.photo_50 = cursor.getString(cursor.getColumnIndex("user_photo_50"));
        user.photo_100 = cursor.getString(cursor.getColumnIndex("user_photo_100"));
        user.photo_200 = cursor.getString(cursor.getColumnIndex("user_photo_200"));
        user.online = cursor.getInt(cursor.getColumnIndex("user_online")) == 1;
        user.online_mobile = cursor.getInt(cursor.getColumnIndex("user_online_mobile")) == 1;
        user.status = cursor.getString(cursor.getColumnIndex("user_status"));
        return user;
    }
}
