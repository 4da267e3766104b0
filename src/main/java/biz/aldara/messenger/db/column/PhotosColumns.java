/*
 * Holds the column names of the photos table and builds a row from a VKApiPhoto. Scalar fields are
 * copied into their own columns. The list of sizes is converted with PhotoSizes.from and stored as
 * a single JSON string, so a reader has to parse that column back into PhotoSizes with Gson.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.model.PhotoSizes;

import com.google.gson.Gson;

/**
 * Column names for the photos table (fave_photos has the same columns); _id is a local row id.
 */
public class PhotosColumns implements BaseColumns {

    public final static String TABLENAME = "photos";
    public final static String PHOTO_ID = "photo_id";
    public final static String OWNER_ID = "owner_id";
    public final static String ALBUM_ID = "album_id";
    public final static String WIDTH = "width";
    public final static String HEIGHT = "height";
    public final static String TEXT = "text";
    public final static String DATE = "date";
    /**
     * JSON of model.PhotoSizes.
     */
    public final static String SIZES = "sizes";
    public final static String USER_LIKES = "user_likes";
    public final static String CAN_COMMENT = "can_comment";
    public final static String LIKES = "likes";
    public final static String COMMENTS = "comments";
    public final static String TAGS = "tags";
    public final static String ACCESS_KEY = "access_key";

    /**
     * A single Gson reused for the SIZES column of every row instead of one per call.
     */
    private static final Gson GSON = new Gson();

    private PhotosColumns() {
    }

    /**
     * The row has no _id, so the local row id comes from the table on insert.
     */
    public static ContentValues getCV(VKApiPhoto photo) {
        ContentValues cv = new ContentValues();
        // The API photo id goes to photo_id and not to _id, which stays a local row id.
        cv.put(PHOTO_ID, photo.id);
        cv.put(OWNER_ID, photo.owner_id);
        cv.put(ALBUM_ID, photo.album_id);
        cv.put(WIDTH, photo.width);
        cv.put(HEIGHT, photo.height);
        cv.put(TEXT, photo.text);
        cv.put(DATE, photo.date);
        // The whole PhotoSizes value is serialized, so a change to the fields of PhotoSizes
        // changes the JSON written from then on, while rows stored before keep the old shape.
        cv.put(SIZES, GSON.toJson(PhotoSizes.from(photo.sizes)));
        cv.put(USER_LIKES, photo.user_likes);
        cv.put(CAN_COMMENT, photo.can_comment);
        cv.put(LIKES, photo.likes);
        cv.put(COMMENTS, photo.comments);
        cv.put(TAGS, photo.tags);
        cv.put(ACCESS_KEY, photo.access_key);
        return cv;
    }
}
