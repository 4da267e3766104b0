/*
 * Holds the column names of the chat_users table and builds one member row from a chat id and a
 * ChatUserDto.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.ChatUserDto;

/**
 * Column names for the chat_users table: one row per member of a chat.
 */
public class ChatUsersColumns implements BaseColumns {

    public final static String TABLENAME = "chat_users";
    public final static String CHAT_ID = "chat_id";
    public final static String USER_ID = "user_id";
    public final static String INVITED_BY = "invited_by";
    public final static String TYPE = "type";

    private ChatUsersColumns() {
    }

    /**
     * The chat id comes from the caller and is stored with each member taken from the DTO.
     */
    public static ContentValues getCV(int chatId, ChatUserDto dto) {
        ContentValues cv = new ContentValues();
        cv.put(CHAT_ID, chatId);
        // The member id is read from the nested user object, so a DTO whose user is null throws
        // NullPointerException.
        cv.put(USER_ID, dto.user.id);
        cv.put(INVITED_BY, dto.invited_by);
        cv.put(TYPE, dto.type);
        return cv;
    }
}
