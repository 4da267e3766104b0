/*
 * Holds the column names of the audios table and builds one insert row from a VKApiAudio, so
 * writers and queries share one set of names. The API fields are copied one to one into their
 * columns, with no checks or conversion.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiAudio;

/**
 * Column names for the audios table; _id is a local row id.
 */
public class AudiosColumns implements BaseColumns {

    public final static String TABLENAME = "audios";
    public final static String AUDIO_ID = "audio_id";
    public final static String OWNER_ID = "owner_id";
    public final static String ARTIST = "artist";
    public final static String TITLE = "title";
    public final static String DURATION = "duration";
    public final static String URL = "url";
    public final static String LYRICS_ID = "lyrics_id";
    public final static String ALBUM_ID = "album_id";
    public final static String GENRE_ID = "genre_id";
    public final static String ACCESS_KEY = "access_key";
    /**
     * getCV never sets DELETED, so an inserted row takes whatever default the table gives this
     * column.
     */
    public final static String DELETED = "deleted";

    private AudiosColumns() {
    }

    /**
     * Builds the row from the audio as is; a null audio throws NullPointerException at the first
     * field.
     */
    public static ContentValues getCV(VKApiAudio audio) {
        ContentValues cv = new ContentValues();
        // The API audio id goes to audio_id and not to _id, which stays the local row id assigned
        // on insert.
        cv.put(AUDIO_ID, audio.id);
        cv.put(OWNER_ID, audio.owner_id);
        cv.put(ARTIST, audio.artist);
        cv.put(TITLE, audio.title);
        cv.put(DURATION, audio.duration);
        cv.put(URL, audio.url);
        cv.put(LYRICS_ID, audio.lyrics_id);
        cv.put(ALBUM_ID, audio.album_id);
        cv.put(GENRE_ID, audio.genre_id);
        cv.put(ACCESS_KEY, audio.access_key);
        return cv;
    }
}
