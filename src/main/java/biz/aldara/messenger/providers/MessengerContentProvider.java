/*
 * Stores the app's cached data in one SQLite database per account and serves it through the
 * ContentProvider calls. The static blocks fill TABLES with CREATE statements through table() and
 * fill JOINS with join clauses, and the static getters build each table's URI through uriFor.
 * Every call goes through database(), which reads the aid parameter and opens or reuses that
 * account's Helper. query, insert, delete and update turn the URI into a table with tableOf, and
 * applyBatch wraps a batch in one transaction.
 */
package biz.aldara.messenger.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import biz.aldara.messenger.db.column.AudiosColumns;
import biz.aldara.messenger.db.column.ChatUsersColumns;
import biz.aldara.messenger.db.column.DialogsColumns;
import biz.aldara.messenger.db.column.FaveUsersColumns;
import biz.aldara.messenger.db.column.FriendListsColumns;
import biz.aldara.messenger.db.column.GroupColumns;
import biz.aldara.messenger.db.column.PhotosColumns;
import biz.aldara.messenger.db.column.RelationshipColumns;
import biz.aldara.messenger.db.column.UserCareerColumns;
import biz.aldara.messenger.db.column.UserColumns;
import biz.aldara.messenger.db.column.UserMilitaryColumns;
import biz.aldara.messenger.db.column.UserRelativesColumns;
import biz.aldara.messenger.db.column.UserSchoolColumns;
import biz.aldara.messenger.db.column.UserUniversitiesColumns;
import biz.aldara.messenger.db.column.UsersDetColumns;
import biz.aldara.messenger.db.column.VideoColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's local store: one SQLite database per account ("messenger_<aid>.db"). Every URI is
 * content://AUTHORITY/<table>?aid=<accountId>; the first path segment names the table, except
 * "relativeship", which is the relationship table. Queries of relationship and fave_users join
 * the users table and answer the user columns as user_first_name, user_last_name, ...
 */
public class MessengerContentProvider extends ContentProvider {

    /**
     * A resolver routes a URI to this provider only when this authority matches the one the
     * provider is registered under in the manifest; uriFor stamps it on every URI built here.
     */
    public static final String AUTHORITY = "biz.aldara.phoenix.providers.Messages";

    /**
     * tableOf maps this first path segment to RelationshipColumns.TABLENAME; any other segment is
     * used as the table name unchanged, so both spellings reach the same table.
     */
    private static final String RELATIVESHIP_PATH = "relativeship";

    /**
     * In SQLite an INTEGER PRIMARY KEY column is the rowid, so the id insert returns is this _id,
     * and a row written with an _id already present replaces it under insert's CONFLICT_REPLACE.
     */
    private static final String ID = BaseColumns._ID + " INTEGER PRIMARY KEY";
    /**
     * AUTOINCREMENT keeps SQLite from handing out the rowid of a deleted row again, so new rows
     * get ids larger than any used before in that table.
     */
    private static final String AI = ID + " AUTOINCREMENT";
    /**
     * Type suffixes begin with a space so they append straight onto a column name:
     * VideoColumns.TITLE + TEXT yields the title column's name followed by " TEXT".
     */
    private static final String INT = " INTEGER";
    private static final String TEXT = " TEXT";

    /**
     * Shared by the PhotosColumns.TABLENAME table and fave_photos, so both get the same columns in
     * the same order.
     */
    private static final String[] PHOTO_COLUMNS = {PhotosColumns.PHOTO_ID + INT, PhotosColumns.OWNER_ID + INT,
            PhotosColumns.ALBUM_ID + INT, PhotosColumns.WIDTH + INT, PhotosColumns.HEIGHT + INT, PhotosColumns.TEXT + TEXT,
            PhotosColumns.DATE + INT, PhotosColumns.SIZES + TEXT, PhotosColumns.USER_LIKES + INT,
            PhotosColumns.CAN_COMMENT + INT, PhotosColumns.LIKES + INT, PhotosColumns.COMMENTS + INT,
            PhotosColumns.TAGS + INT, PhotosColumns.ACCESS_KEY + TEXT};

    /**
     * Shared by the VideoColumns.TABLENAME table and fave_videos, which therefore have identical
     * columns in identical order.
     */
    private static final String[] VIDEO_COLUMNS = {VideoColumns.VIDEO_ID + INT, VideoColumns.OWNER_ID + INT,
            VideoColumns.ORIGINAL_OWNER_ID + INT, VideoColumns.ALBUM_ID + INT, VideoColumns.TITLE + TEXT,
            VideoColumns.DESCRIPTION + TEXT, VideoColumns.LINK + TEXT, VideoColumns.DURATION + INT, VideoColumns.DATE + INT,
            VideoColumns.ADDING_DATE + INT, VideoColumns.VIEWS + INT, VideoColumns.PLAYER + TEXT,
            VideoColumns.PHOTO_130 + TEXT, VideoColumns.PHOTO_320 + TEXT, VideoColumns.PHOTO_800 + TEXT,
            VideoColumns.ACCESS_KEY + TEXT, VideoColumns.COMMENTS + INT, VideoColumns.CAN_COMMENT + INT,
            VideoColumns.CAN_REPOST + INT, VideoColumns.USER_LIKES + INT, VideoColumns.LIKES + INT,
            VideoColumns.REPEAT + INT, VideoColumns.MP4_240 + TEXT, VideoColumns.MP4_360 + TEXT,
            VideoColumns.MP4_480 + TEXT, VideoColumns.MP4_720 + TEXT, VideoColumns.MP4_1080 + TEXT,
            VideoColumns.EXTERNAL + TEXT, VideoColumns.PLATFORM + TEXT, VideoColumns.CAN_EDIT + INT,
            VideoColumns.CAN_ADD + INT, VideoColumns.PRIVACY_VIEW + TEXT, VideoColumns.PRIVACY_COMMENT + TEXT};

    /**
     * Table name -> CREATE statement.
     */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        // TABLES keeps registration order, so Helper.onCreate runs the CREATE statements in this
        // sequence. Registering a name twice would keep its first position but only the later
        // statement.
        table(UserColumns.TABLENAME, ID, UserColumns.FIRST_NAME + TEXT, UserColumns.LAST_NAME + TEXT,
                UserColumns.ONLINE + INT, UserColumns.ONLINE_MOBILE + INT, UserColumns.PHOTO_50 + TEXT,
                UserColumns.PHOTO_100 + TEXT, UserColumns.PHOTO_200 + TEXT, UserColumns.USER_STATUS + TEXT,
                UserColumns.SCREEN_NAME + TEXT);
        table(UsersDetColumns.TABLENAME, ID, UsersDetColumns.PHOTO_ID + TEXT, UsersDetColumns.VERIFIED + INT,
                UsersDetColumns.BLACKLISTED + INT, UsersDetColumns.BDATE + TEXT, UsersDetColumns.CITY_ID + INT,
                UsersDetColumns.CITY_TITLE + TEXT, UsersDetColumns.COUNTRY_ID + INT, UsersDetColumns.COUNTRY_TITLE + TEXT,
                UsersDetColumns.HOME_TOWN + TEXT, UsersDetColumns.PHOTO_200_ORIG + TEXT, UsersDetColumns.PHOTO_400_ORIG + TEXT,
                UsersDetColumns.PHOTO_MAX + TEXT, UsersDetColumns.HAS_MOBILE + INT, UsersDetColumns.MOBILE_PHONE + TEXT,
                UsersDetColumns.HOME_PHONE + TEXT, UsersDetColumns.SITE + TEXT, UsersDetColumns.STATUS_AUDIO_ID + INT,
                UsersDetColumns.STATUS_AUDIO_OWNER_ID + INT, UsersDetColumns.HAS_UNIVERSITIES + INT,
                UsersDetColumns.HAS_SCHOOLS + INT, UsersDetColumns.HAS_MILITARY + INT, UsersDetColumns.HAS_CAREER + INT,
                UsersDetColumns.HAS_RELATIVES + INT, UsersDetColumns.COUNTERS + TEXT, UsersDetColumns.OCCUPATION_TYPE + TEXT,
                UsersDetColumns.OCCUPATION_ID + INT, UsersDetColumns.OCCUPATION_NAME + TEXT, UsersDetColumns.NICKNAME + TEXT,
                UsersDetColumns.RELATION + INT, UsersDetColumns.RELATION_PARTNER_ID + INT, UsersDetColumns.POLITIVAL + INT,
                UsersDetColumns.LANGS + TEXT, UsersDetColumns.RELIGION + TEXT, UsersDetColumns.INSPIRED_BY + TEXT,
                UsersDetColumns.PEOPLE_MAIN + INT, UsersDetColumns.LIFE_MAIN + INT, UsersDetColumns.SMOKING + INT,
                UsersDetColumns.ALCOHOL + INT, UsersDetColumns.WALL_COMMENTS + INT, UsersDetColumns.ACTIVITIES + TEXT,
                UsersDetColumns.INTERESTS + TEXT, UsersDetColumns.MUSIC + TEXT, UsersDetColumns.MOVIES + TEXT,
                UsersDetColumns.TV + TEXT, UsersDetColumns.BOOKS + TEXT, UsersDetColumns.GAMES + TEXT,
                UsersDetColumns.ABOUT + TEXT, UsersDetColumns.QUOTES + TEXT, UsersDetColumns.CAN_POST + INT,
                UsersDetColumns.CAN_SEE_ALL_POSTS + INT, UsersDetColumns.CAN_SEE_AUDIO + INT,
                UsersDetColumns.CAN_WRITE_PRIVATE_MESSAGE + INT, UsersDetColumns.CAN_SEND_FRIEND_REQUEST + INT,
                UsersDetColumns.IS_FAVORITE + INT, UsersDetColumns.TIME_ZONE + INT, UsersDetColumns.SCREEN_NAME + TEXT,
                UsersDetColumns.MAIDEN_NAME + TEXT, UsersDetColumns.IS_FRIEND + INT, UsersDetColumns.FRIEND_STATUS + INT);
        table(GroupColumns.TABLENAME, ID, GroupColumns.NAME + TEXT, GroupColumns.SCREEN_NAME + TEXT,
                GroupColumns.IS_CLOSED + INT, GroupColumns.TYPE + TEXT, GroupColumns.PHOTO_50 + TEXT,
                GroupColumns.PHOTO_100 + TEXT, GroupColumns.PHOTO_200 + TEXT);
        // groups_det holds only its _id key and one status text column.
        table("groups_det", ID, "status" + TEXT);
        // Each row links an object_id to a subject_id with a type; query joins subject_id to
        // users._id through JOINS.
        table(RelationshipColumns.TABLENAME, AI, RelationshipColumns.OBJECT_ID + INT,
                RelationshipColumns.SUBJECT_ID + INT, RelationshipColumns.TYPE + INT);
        table(FriendListsColumns.TABLENAME, AI, FriendListsColumns.USER_ID + INT, FriendListsColumns.LIST_ID + INT,
                FriendListsColumns.NAME + TEXT);
        // This table holds nothing but _id, so table() emits only the key between the parentheses;
        // its query joins users on that same _id to supply names and photos.
        table(FaveUsersColumns.TABLENAME, ID);
        table(PhotosColumns.TABLENAME, AI, PHOTO_COLUMNS);
        table("fave_photos", AI, PHOTO_COLUMNS);
        table(VideoColumns.TABLENAME, AI, VIDEO_COLUMNS);
        table("fave_videos", AI, VIDEO_COLUMNS);
        // Column names here are string literals rather than column-class constants, so readers
        // must use these exact names.
        table("photo_albums", AI, "album_id" + INT, "owner_id" + INT, "title" + TEXT, "description" + TEXT,
                "size" + INT, "created" + INT, "updated" + INT, "thumb_id" + INT, "upload_by_admins_only" + INT,
                "comments_disabled" + INT, "can_upload" + INT, "privacy_view" + TEXT, "privacy_comment" + TEXT);
        // The UNIQUE pair works with insert's CONFLICT_REPLACE: writing an audio whose audio id
        // and owner id match a stored row deletes that row and inserts the new one, which gets a
        // new AUTOINCREMENT _id.
        table(AudiosColumns.TABLENAME, AI, AudiosColumns.AUDIO_ID + INT, AudiosColumns.OWNER_ID + INT,
                AudiosColumns.ARTIST + TEXT, AudiosColumns.TITLE + TEXT, AudiosColumns.DURATION + INT,
                AudiosColumns.URL + TEXT, AudiosColumns.LYRICS_ID + INT, AudiosColumns.ALBUM_ID + INT,
                AudiosColumns.GENRE_ID + INT, AudiosColumns.ACCESS_KEY + TEXT, AudiosColumns.DELETED + INT,
                "UNIQUE (" + AudiosColumns.AUDIO_ID + ", " + AudiosColumns.OWNER_ID + ")");
        table(UserCareerColumns.TABLENAME, AI, UserCareerColumns.USER_ID + INT, UserCareerColumns.GROUP_ID + INT,
                UserCareerColumns.COMPANY + TEXT, UserCareerColumns.COUNTRY_ID + INT, UserCareerColumns.CITY_ID + INT,
                UserCareerColumns.YEAR_FROM + INT, UserCareerColumns.YEAR_UNTIL + INT, UserCareerColumns.POSITION + TEXT);
        table(UserMilitaryColumns.TABLENAME, AI, UserMilitaryColumns.USER_ID + INT, UserMilitaryColumns.UNIT + TEXT,
                UserMilitaryColumns.UNIT_ID + INT, UserMilitaryColumns.COUNTRY_ID + INT,
                UserMilitaryColumns.YEAR_FROM + INT, UserMilitaryColumns.YEAR_UNTIL + INT);
        table(UserRelativesColumns.TABLENAME, AI, UserRelativesColumns.USER_ID + INT,
                UserRelativesColumns.SUBJECT_ID + INT, UserRelativesColumns.TYPE + TEXT, UserRelativesColumns.NAME + TEXT);
        table(UserUniversitiesColumns.TABLENAME, AI, UserUniversitiesColumns.USER_ID + INT,
                UserUniversitiesColumns.UNIVERSITY_ID + INT, UserUniversitiesColumns.COUNTRY_ID + INT,
                UserUniversitiesColumns.CITY_ID + INT, UserUniversitiesColumns.NAME + TEXT,
                UserUniversitiesColumns.FACULTY_ID + INT, UserUniversitiesColumns.FACULTY_NAME + TEXT,
                UserUniversitiesColumns.CHAIR_ID + INT, UserUniversitiesColumns.CHAIR_NAME + TEXT,
                UserUniversitiesColumns.GRADUATION_YEAR + INT);
        table(UserSchoolColumns.TABLENAME, AI, UserSchoolColumns.USER_ID + INT, UserSchoolColumns.SCHOOL_ID + INT,
                UserSchoolColumns.COUNTRY_ID + INT, UserSchoolColumns.CITY_ID + INT, UserSchoolColumns.NAME + TEXT,
                UserSchoolColumns.YEAR_FROM + INT, UserSchoolColumns.YEAR_TO + INT,
                UserSchoolColumns.YEAR_GRADUATED + INT, UserSchoolColumns.CLASS + TEXT);
        // Same replace rule as the audios table: one row per chat id and user id pair, so writing
        // an existing pair again overwrites the old row.
        table(ChatUsersColumns.TABLENAME, AI, ChatUsersColumns.CHAT_ID + INT, ChatUsersColumns.USER_ID + INT,
                ChatUsersColumns.INVITED_BY + INT, ChatUsersColumns.TYPE + TEXT,
                "UNIQUE (" + ChatUsersColumns.CHAT_ID + ", " + ChatUsersColumns.USER_ID + ")");
        // chats is keyed by ID, so a second insert with the same _id replaces the first row.
        table("chats", ID, "title" + TEXT, "admin_id" + INT, "users" + TEXT, "photo_50" + TEXT, "photo_100" + TEXT,
                "photo_200" + TEXT);
        table(DialogsColumns.TABLENAME, ID, DialogsColumns.TITLE + TEXT, DialogsColumns.UNREAD + INT);
        // original_id is UNIQUE, so inserting a message whose original_id is already stored
        // replaces the old row. A null original_id never conflicts, because SQLite treats nulls as
        // distinct in UNIQUE columns.
        table("messages", AI, "original_id INTEGER UNIQUE", "peer_id" + INT, "from_id" + INT, "date" + INT,
                "out" + INT, "read_state" + INT, "title" + TEXT, "body" + TEXT, "status" + INT, "attachments" + TEXT,
                "attachments_count" + INT, "fwd_count" + INT, "forward_ids" + TEXT, "extras" + TEXT);
        table("feed", AI, "type" + TEXT, "source_id" + INT, "post_id" + INT, "date" + INT, "text" + TEXT,
                "likes" + INT, "user_likes" + INT, "comments" + INT, "reposts" + INT);
        table("notifications", AI, "type" + TEXT, "date" + INT, "content" + TEXT);
        // keys rows have no uniqueness rule, so inserting the same session_id and peer_id twice
        // stores two rows.
        table("keys", AI, "session_id" + INT, "peer_id" + INT, "key" + TEXT);
    }

    /**
     * Prefixing the users columns keeps them apart from the base table's own columns, since both
     * tables have _id. RelationshipProvider.mapUser reads exactly these aliases.
     */
    private static final String USER_ALIASES = "users.first_name AS user_first_name, users.last_name AS user_last_name, "
            + "users.photo_50 AS user_photo_50, users.photo_100 AS user_photo_100, users.photo_200 AS user_photo_200, "
            + "users.online AS user_online, users.online_mobile AS user_online_mobile, users.user_status AS user_status";

    /**
     * Table -> {FROM clause, default projection} of the tables whose queries join users.
     */
    private static final Map<String, String[]> JOINS = new HashMap<>();

    static {
        // LEFT JOIN keeps relationship rows whose subject has no users row; the aliased user
        // columns then come back null.
        JOINS.put(RelationshipColumns.TABLENAME, new String[]{
                "relationship LEFT JOIN users ON relationship.subject_id = users._id",
                "relationship._id AS _id, relationship.subject_id AS subject_id, " + USER_ALIASES});
        // fave_users._id is also exposed as subject_id, so a cursor from either join has the same
        // column names and mapUser can read both.
        JOINS.put(FaveUsersColumns.TABLENAME, new String[]{
                "fave_users LEFT JOIN users ON fave_users._id = users._id",
                "fave_users._id AS _id, fave_users._id AS subject_id, " + USER_ALIASES});
    }

    /**
     * Open helpers per account id, filled lazily by database(); no code here removes an entry.
     * Access goes through synchronized(helpers) because provider calls can arrive on several
     * binder threads.
     */
    private final Map<Integer, SQLiteOpenHelper> helpers = new HashMap<>();

    /**
     * Builds "CREATE TABLE name (key, col, col)", joining columns with ", "; with no columns only
     * the key goes between the parentheses.
     */
    private static void table(String name, String key, String... columns) {
        TABLES.put(name, "CREATE TABLE " + name + " (" + key
                + (columns.length == 0 ? "" : ", " + TextUtils.join(", ", columns)) + ")");
    }

    private static Uri uriFor(String path, int accountId) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(path)
                .appendQueryParameter("aid", String.valueOf(accountId)).build();
    }

    private static String tableOf(Uri uri) {
        // Only segment 0 counts, so a URI with an appended row id such as .../messages/15?aid=3
        // still names messages and the id is ignored. A URI with no path segment makes get(0)
        // throw IndexOutOfBoundsException.
        String path = uri.getPathSegments().get(0);
        return RELATIVESHIP_PATH.equals(path) ? RelationshipColumns.TABLENAME : path;
    }

    private SQLiteDatabase database(Uri uri) {
        // A URI without aid gives parseInt a null, which throws NumberFormatException; the value
        // must be the decimal id written by uriFor.
        int accountId = Integer.parseInt(uri.getQueryParameter("aid"));
        // Lookup and put happen under one lock, so two threads asking for a new account never
        // create two helpers for the same file.
        synchronized (helpers) {
            SQLiteOpenHelper helper = helpers.get(accountId);
            if (helper == null) {
                helper = new Helper(getContext(), accountId);
                helpers.put(accountId, helper);
            }

            // The first call for an account creates or opens its file and, for a new file, runs
            // Helper.onCreate; later calls return the database already open.
            return helper.getWritableDatabase();
        }
    }

    /**
     * Opens no database here: each account's database is opened on its first query, insert,
     * update, delete or batch through database().
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        String[] join = JOINS.get(table);

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(join == null ? table : join[0]);
        // A caller's projection on a joined table replaces the aliased default, so it must qualify
        // shared names such as _id itself. The default is one string holding a comma-separated
        // list, which works because the builder joins projection entries with commas into the
        // SELECT.
        if (join != null && projection == null) {
            projection = new String[]{join[1]};
        }

        // No groupBy or having is passed; a null projection on a plain table selects every column.
        return builder.query(database(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any table.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Replaces a row with the same key; answers the URI with the new row id appended
     * (".../photos/15?aid=1").
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertWithOnConflict returns -1 when the row cannot be written, and that -1 is then
        // appended to the URI like a real id. Under CONFLICT_REPLACE, a clash on a key or UNIQUE
        // column deletes the stored row before inserting.
        long id = database(uri).insertWithOnConflict(tableOf(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows deleted; a null selection deletes every row of that account's
        // table.
        return database(uri).delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; as with delete, a null selection applies the values
        // to every row.
        return database(uri).update(tableOf(uri), values, selection, selectionArgs);
    }

    /**
     * Runs the whole batch in one transaction of the account of its first operation (a batch
     * never mixes accounts).
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // An empty batch returns before database() runs, so no aid is parsed and no transaction is
        // opened.
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }

        // super.applyBatch calls each operation's apply, which comes back into this provider's
        // insert, update or delete. Those calls reach database() and get the same cached
        // SQLiteDatabase, so their writes join this transaction. An operation whose URI names
        // another aid writes to that account's database, outside this transaction.
        SQLiteDatabase db = database(operations.get(0).getUri());
        db.beginTransaction();
        try {
            // If any operation throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back every write of the batch; results are returned only after all
            // operations succeed.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The getters below only pair a table path with an account through uriFor; for example,
     * getMessageContentUriFor(3) names the messages table in account 3's database.
     */
    public static Uri getUserContentUriFor(int accountId) {
        return uriFor(UserColumns.TABLENAME, accountId);
    }

    public static Uri getUserDetContentUriFor(int accountId) {
        return uriFor(UsersDetColumns.TABLENAME, accountId);
    }

    public static Uri getGroupsContentUriFor(int accountId) {
        return uriFor(GroupColumns.TABLENAME, accountId);
    }

    /**
     * This literal path must stay equal to the name registered with table(), as must the other
     * literal paths below, because tableOf uses the path as the table name unchanged.
     */
    public static Uri getGroupsDetContentUriFor(int accountId) {
        return uriFor("groups_det", accountId);
    }

    /**
     * The relationship table; inserts answer ".../relativeship/<rowid>".
     */
    public static Uri getRelativeshipContentUriFor(int accountId) {
        return uriFor(RELATIVESHIP_PATH, accountId);
    }

    public static Uri getFriendListsContentUriFor(int accountId) {
        return uriFor(FriendListsColumns.TABLENAME, accountId);
    }

    public static Uri getFaveUsersContentUriFor(int accountId) {
        return uriFor(FaveUsersColumns.TABLENAME, accountId);
    }

    public static Uri getPhotosContentUriFor(int accountId) {
        return uriFor(PhotosColumns.TABLENAME, accountId);
    }

    public static Uri getFavePhotosContentUriFor(int accountId) {
        return uriFor("fave_photos", accountId);
    }

    public static Uri getVideosContentUriFor(int accountId) {
        return uriFor(VideoColumns.TABLENAME, accountId);
    }

    public static Uri getFaveVideosContentUriFor(int accountId) {
        return uriFor("fave_videos", accountId);
    }

    public static Uri getPhotoAlbumsContentUriFor(int accountId) {
        return uriFor("photo_albums", accountId);
    }

    public static Uri getAudiosContentUriFor(int accountId) {
        return uriFor(AudiosColumns.TABLENAME, accountId);
    }

    public static Uri getUserCareerContentUriFor(int accountId) {
        return uriFor(UserCareerColumns.TABLENAME, accountId);
    }

    public static Uri getUserMilitaryContentUriFor(int accountId) {
        return uriFor(UserMilitaryColumns.TABLENAME, accountId);
    }

    public static Uri getUserRelativesContentUriFor(int accountId) {
        return uriFor(UserRelativesColumns.TABLENAME, accountId);
    }

    public static Uri getUserUniversitiesContentUriFor(int accountId) {
        return uriFor(UserUniversitiesColumns.TABLENAME, accountId);
    }

    public static Uri getUserSchoolContentUriFor(int accountId) {
        return uriFor(UserSchoolColumns.TABLENAME, accountId);
    }

    public static Uri getChatUsersContentUriFor(int accountId) {
        return uriFor(ChatUsersColumns.TABLENAME, accountId);
    }

    public static Uri getChatsContentUriFor(int accountId) {
        return uriFor("chats", accountId);
    }

    public static Uri getDialogsContentUriFor(int accountId) {
        return uriFor(DialogsColumns.TABLENAME, accountId);
    }

    public static Uri getMessageContentUriFor(int accountId) {
        return uriFor("messages", accountId);
    }

    public static Uri getFeedContentUriFor(int accountId) {
        return uriFor("feed", accountId);
    }

    public static Uri getNotificationsContentUriFor(int accountId) {
        return uriFor("notifications", accountId);
    }

    public static Uri getKeysContentUriFor(int accountId) {
        return uriFor("keys", accountId);
    }

    /**
     * Creates every table of one account's database.
     */
    private static class Helper extends SQLiteOpenHelper {

        /**
         * Schema version 1 with the default cursor factory. SQLiteOpenHelper runs onCreate only
         * when the file does not yet exist, so a table added to TABLES later never reaches an
         * existing account's file by itself.
         */
        Helper(Context context, int accountId) {
            super(context, "messenger_" + accountId + ".db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs inside the transaction SQLiteOpenHelper opens around onCreate, so a failing
            // statement leaves no partly created database.
            for (String create : TABLES.values()) {
                db.execSQL(create);
            }
        }

        /**
         * Empty: raising the version above 1 would call this and change no table, so existing
         * files would keep the schema they were created with.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
