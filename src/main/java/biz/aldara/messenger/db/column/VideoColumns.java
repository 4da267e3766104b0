/*
 * Holds the column names of the videos table and builds one row from a VKApiVideo for a given list
 * owner. Most fields are copied straight from the model. The two privacy objects are turned into
 * JSON text with a shared Gson, or stored as SQL NULL when the object is missing. The ownerId
 * argument lets the same video be stored once for each owner's list, while original_owner_id keeps
 * the owner recorded in the model.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiVideo;

import com.google.gson.Gson;

/**
 * Column names for the videos table (fave_videos has the same columns); _id is a local row id.
 * owner_id is the owner whose list holds the video, original_owner_id the video's own owner.
 */
public class VideoColumns implements BaseColumns {

    public final static String TABLENAME = "videos";
    public final static String VIDEO_ID = "video_id";
    public final static String OWNER_ID = "owner_id";
    public final static String ORIGINAL_OWNER_ID = "original_owner_id";
    public final static String ALBUM_ID = "album_id";
    public final static String TITLE = "title";
    public final static String DESCRIPTION = "description";
    public final static String LINK = "link";
    public final static String DURATION = "duration";
    public final static String DATE = "date";
    public final static String ADDING_DATE = "adding_date";
    public final static String VIEWS = "views";
    public final static String PLAYER = "player";
    public final static String PHOTO_130 = "photo_130";
    public final static String PHOTO_320 = "photo_320";
    public final static String PHOTO_800 = "photo_800";
    public final static String ACCESS_KEY = "access_key";
    public final static String COMMENTS = "comments";
    public final static String CAN_COMMENT = "can_comment";
    public final static String CAN_REPOST = "can_repost";
    public final static String USER_LIKES = "user_likes";
    public final static String LIKES = "likes";
    public final static String REPEAT = "repeat";
    public final static String MP4_240 = "mp4_240";
    public final static String MP4_360 = "mp4_360";
    public final static String MP4_480 = "mp4_480";
    public final static String MP4_720 = "mp4_720";
    public final static String MP4_1080 = "mp4_1080";
    public final static String EXTERNAL = "external";
    public final static String PLATFORM = "platform";
    public final static String CAN_EDIT = "can_edit";
    public final static String CAN_ADD = "can_add";
    /**
     * JSON of VkApiPrivacy, NULL when absent.
     */
    public final static String PRIVACY_VIEW = "privacy_view";
    /**
     * Stored the same way as PRIVACY_VIEW: JSON of the object, or NULL.
     */
    public final static String PRIVACY_COMMENT = "privacy_comment";

    /**
     * One Gson reused for both privacy columns of every row.
     */
    private static final Gson GSON = new Gson();

    private VideoColumns() {
    }

    /**
     * ownerId is chosen by the caller and can differ from video.owner_id: a video owned by -5 and
     * stored in the list of user 10 gets owner_id 10 and original_owner_id -5.
     */
    public static ContentValues getCV(VKApiVideo video, int ownerId) {
        ContentValues cv = new ContentValues();
        // The API video id goes to video_id and not to _id, so one video can have a separate row
        // for each list owner.
        cv.put(VIDEO_ID, video.id);
        // The owner column takes the caller's ownerId and not the model's owner.
        cv.put(OWNER_ID, ownerId);
        cv.put(ORIGINAL_OWNER_ID, video.owner_id);
        cv.put(ALBUM_ID, video.album_id);
        cv.put(TITLE, video.title);
        cv.put(DESCRIPTION, video.description);
        cv.put(LINK, video.link);
        cv.put(DURATION, video.duration);
        cv.put(DATE, video.date);
        cv.put(ADDING_DATE, video.adding_date);
        cv.put(VIEWS, video.views);
        cv.put(PLAYER, video.player);
        cv.put(PHOTO_130, video.photo_130);
        cv.put(PHOTO_320, video.photo_320);
        cv.put(PHOTO_800, video.photo_800);
        cv.put(ACCESS_KEY, video.access_key);
        cv.put(COMMENTS, video.comments);
        cv.put(CAN_COMMENT, video.can_comment);
        cv.put(CAN_REPOST, video.can_repost);
        cv.put(USER_LIKES, video.user_likes);
        cv.put(LIKES, video.likes);
        cv.put(REPEAT, video.repeat);
        cv.put(MP4_240, video.mp4_240);
        cv.put(MP4_360, video.mp4_360);
        cv.put(MP4_480, video.mp4_480);
        cv.put(MP4_720, video.mp4_720);
        cv.put(MP4_1080, video.mp4_1080);
        cv.put(EXTERNAL, video.external);
        cv.put(PLATFORM, video.platform);
        cv.put(CAN_EDIT, video.can_edit);
        cv.put(CAN_ADD, video.can_add);
        // Gson.toJson(null) gives the text "null", so the explicit check stores a real NULL
        // instead.
        cv.put(PRIVACY_VIEW, video.privacy_view == null ? null : GSON.toJson(video.privacy_view));
        // Same rule for comment privacy: NULL when absent, otherwise the JSON of the object.
        cv.put(PRIVACY_COMMENT, video.privacy_comment == null ? null : GSON.toJson(video.privacy_comment));
        return cv;
    }
}
