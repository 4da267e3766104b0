package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiMessage;

/**
 * The messages table. _id is the local row id; original_id is the id the API gave the message.
 */
public class MessageColumns implements BaseColumns {

    public static final String TABLENAME = "messages";

    private MessageColumns() {
    }

    /**
     * A message that came from the API, so it counts as sent (status 1).
     */
    public static ContentValues getCV(VKApiMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("original_id", message.id);
        cv.put("peer_id", message.peer_id);
        cv.put("from_id", message.from_id);
        cv.put("date", message.date);
        cv.put("out", message.out);
        cv.put("read_state", message.read_state);
        cv.put("title", message.title);
        cv.put("body", message.body);
        cv.put("status", 1);
        return cv;
    }
}
