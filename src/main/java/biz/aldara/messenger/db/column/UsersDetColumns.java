/*
 * Names the columns of the users_det table and turns one VKApiUser into a ContentValues row for
 * that table. The bare constants are the column names used as ContentValues keys. The FULL_
 * constants prefix the same names with the table name so that a query joining other tables can
 * refer to these columns without ambiguity. getCV is the only method: it reads the user's fields
 * and flattens nested objects, lists, counters and languages into plain column values. The class
 * holds no per-instance state and cannot be instantiated, so callers use its static members
 * directly.
 */
package biz.aldara.messenger.db.column;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.text.TextUtils;

import biz.aldara.messenger.api.model.VKApiUser;

import com.google.gson.Gson;

/**
 * BaseColumns supplies _ID, the "_id" column; getCV stores the user's id there, so each row is
 * keyed by that user id.
 */
public class UsersDetColumns implements BaseColumns {

    public final static String ABOUT = "about";
    public final static String ACTIVITIES = "activities";
    public final static String ALCOHOL = "alcohol";
    public final static String BDATE = "bdate";
    public final static String BLACKLISTED = "blacklisted";
    public final static String BOOKS = "books";
    public final static String CAN_POST = "can_post";
    public final static String CAN_SEE_ALL_POSTS = "can_see_all_posts";
    public final static String CAN_SEE_AUDIO = "can_see_audio";
    public final static String CAN_SEND_FRIEND_REQUEST = "can_send_friend_request";
    public final static String CAN_WRITE_PRIVATE_MESSAGE = "can_write_private_message";
    public final static String CITY_ID = "city_id";
    public final static String CITY_TITLE = "city_title";
    public final static String COUNTERS = "counters";
    public final static String COUNTRY_ID = "country_id";
    public final static String COUNTRY_TITLE = "country_title";
    public final static String FRIEND_STATUS = "friend_status";
    public final static String GAMES = "games";
    public final static String HAS_CAREER = "has_career";
    public final static String HAS_MILITARY = "has_military";
    public final static String HAS_MOBILE = "has_mobile";
    public final static String HAS_RELATIVES = "has_relatives";
    public final static String HAS_SCHOOLS = "has_schools";
    public final static String HAS_UNIVERSITIES = "has_universities";
    public final static String HOME_PHONE = "home_phone";
    public final static String HOME_TOWN = "home_town";
    public final static String INSPIRED_BY = "inspired_by";
    public final static String INTERESTS = "interests";
    public final static String IS_FAVORITE = "is_favorite";
    public final static String IS_FRIEND = "is_friend";
    public final static String LANGS = "langs";
    public final static String LIFE_MAIN = "life_main";
    public final static String MAIDEN_NAME = "maiden_name";
    public final static String MOBILE_PHONE = "mobile_phone";
    public final static String MOVIES = "movies";
    public final static String MUSIC = "music";
    public final static String NICKNAME = "nickname";
    public final static String OCCUPATION_ID = "occupation_id";
    public final static String OCCUPATION_NAME = "occupation_name";
    public final static String OCCUPATION_TYPE = "occupation_type";
    public final static String PEOPLE_MAIN = "people_main";
    public final static String PHOTO_200_ORIG = "photo_200_orig";
    public final static String PHOTO_400_ORIG = "photo_400_orig";
    public final static String PHOTO_ID = "photo_id";
    public final static String PHOTO_MAX = "photo_max";
    /**
     * The constant is named POLITIVAL but its value is the column "political", and getCV fills it
     * from user.political; any code referring to this column must use POLITIVAL as it stands.
     */
    public final static String POLITIVAL = "political";
    public final static String QUOTES = "quotes";
    public final static String RELATION = "relation";
    public final static String RELATION_PARTNER_ID = "relation_partner_id";
    public final static String RELIGION = "religion";
    public final static String SCREEN_NAME = "screen_name";
    public final static String SITE = "site";
    public final static String SMOKING = "smoking";
    public final static String STATUS_AUDIO_ID = "status_audio_id";
    public final static String STATUS_AUDIO_OWNER_ID = "status_audio_owner_id";
    /**
     * TABLENAME is listed alphabetically among the column names but is the table's own name, and
     * every FULL_ constant below is built from it, so changing it renames all of them at once.
     */
    public final static String TABLENAME = "users_det";
    /**
     * The column is spelled "timezone" with no underscore, although the constant is TIME_ZONE; SQL
     * written by hand must use the column's spelling.
     */
    public final static String TIME_ZONE = "timezone";
    public final static String TV = "tv";
    public final static String VERIFIED = "verified";
    public final static String WALL_COMMENTS = "wall_comments";

    /**
     * Each FULL_ value is "users_det." plus the bare name, for example FULL_ID is "users_det._id"
     * and FULL_CITY_TITLE is "users_det.city_title".
     */
    public final static String FULL_ID = TABLENAME + "." + _ID;
    public final static String FULL_PHOTO_ID = TABLENAME + "." + PHOTO_ID;
    public final static String FULL_VERIFIED = TABLENAME + "." + VERIFIED;
    public final static String FULL_BLACKLISTED = TABLENAME + "." + BLACKLISTED;
    public final static String FULL_BDATE = TABLENAME + "." + BDATE;
    public final static String FULL_CITY_ID = TABLENAME + "." + CITY_ID;
    public final static String FULL_CITY_TITLE = TABLENAME + "." + CITY_TITLE;
    public final static String FULL_COUNTRY_ID = TABLENAME + "." + COUNTRY_ID;
    public final static String FULL_COUNTRY_TITLE = TABLENAME + "." + COUNTRY_TITLE;
    public final static String FULL_HOME_TOWN = TABLENAME + "." + HOME_TOWN;
    public final static String FULL_PHOTO_200_ORIG = TABLENAME + "." + PHOTO_200_ORIG;
    public final static String FULL_PHOTO_400_ORIG = TABLENAME + "." + PHOTO_400_ORIG;
    public final static String FULL_PHOTO_MAX = TABLENAME + "." + PHOTO_MAX;
    public final static String FULL_HAS_MOBILE = TABLENAME + "." + HAS_MOBILE;
    public final static String FULL_MOBILE_PHONE = TABLENAME + "." + MOBILE_PHONE;
    public final static String FULL_HOME_PHONE = TABLENAME + "." + HOME_PHONE;
    public final static String FULL_SITE = TABLENAME + "." + SITE;
    public final static String FULL_STATUS_AUDIO_ID = TABLENAME + "." + STATUS_AUDIO_ID;
    public final static String FULL_STATUS_AUDIO_OWNER_ID = TABLENAME + "." + STATUS_AUDIO_OWNER_ID;
    public final static String FULL_HAS_UNIVERSITIES = TABLENAME + "." + HAS_UNIVERSITIES;
    public final static String FULL_HAS_SCHOOLS = TABLENAME + "." + HAS_SCHOOLS;
    public final static String FULL_HAS_MILITARY = TABLENAME + "." + HAS_MILITARY;
    public final static String FULL_HAS_CAREER = TABLENAME + "." + HAS_CAREER;
    public final static String FULL_HAS_RELATIVES = TABLENAME + "." + HAS_RELATIVES;
    public final static String FULL_COUNTERS = TABLENAME + "." + COUNTERS;
    public final static String FULL_OCCUPATION_TYPE = TABLENAME + "." + OCCUPATION_TYPE;
    public final static String FULL_OCCUPATION_ID = TABLENAME + "." + OCCUPATION_ID;
    public final static String FULL_OCCUPATION_NAME = TABLENAME + "." + OCCUPATION_NAME;
    public final static String FULL_NICKNAME = TABLENAME + "." + NICKNAME;
    public final static String FULL_RELATION = TABLENAME + "." + RELATION;
    public final static String FULL_RELATION_PARTNER_ID = TABLENAME + "." + RELATION_PARTNER_ID;
    public final static String FULL_POLITIVAL = TABLENAME + "." + POLITIVAL;
    public final static String FULL_LANGS = TABLENAME + "." + LANGS;
    public final static String FULL_RELIGION = TABLENAME + "." + RELIGION;
    public final static String FULL_INSPIRED_BY = TABLENAME + "." + INSPIRED_BY;
    public final static String FULL_PEOPLE_MAIN = TABLENAME + "." + PEOPLE_MAIN;
    public final static String FULL_LIFE_MAIN = TABLENAME + "." + LIFE_MAIN;
    public final static String FULL_SMOKING = TABLENAME + "." + SMOKING;
    public final static String FULL_ALCOHOL = TABLENAME + "." + ALCOHOL;
    public final static String FULL_ACTIVITIES = TABLENAME + "." + ACTIVITIES;
    public final static String FULL_INTERESTS = TABLENAME + "." + INTERESTS;
    public final static String FULL_MUSIC = TABLENAME + "." + MUSIC;
    public final static String FULL_MOVIES = TABLENAME + "." + MOVIES;
    public final static String FULL_TV = TABLENAME + "." + TV;
    public final static String FULL_BOOKS = TABLENAME + "." + BOOKS;
    public final static String FULL_GAMES = TABLENAME + "." + GAMES;
    public final static String FULL_ABOUT = TABLENAME + "." + ABOUT;
    public final static String FULL_QUOTES = TABLENAME + "." + QUOTES;
    public final static String FULL_CAN_POST = TABLENAME + "." + CAN_POST;
    public final static String FULL_CAN_SEE_ALL_POSTS = TABLENAME + "." + CAN_SEE_ALL_POSTS;
    public final static String FULL_WALL_COMMENTS = TABLENAME + "." + WALL_COMMENTS;
    public final static String FULL_CAN_SEE_AUDIO = TABLENAME + "." + CAN_SEE_AUDIO;
    public final static String FULL_CAN_WRITE_PRIVATE_MESSAGE = TABLENAME + "." + CAN_WRITE_PRIVATE_MESSAGE;
    public final static String FULL_CAN_SEND_FRIEND_REQUEST = TABLENAME + "." + CAN_SEND_FRIEND_REQUEST;
    public final static String FULL_IS_FAVORITE = TABLENAME + "." + IS_FAVORITE;
    public final static String FULL_TIME_ZONE = TABLENAME + "." + TIME_ZONE;
    public final static String FULL_SCREEN_NAME = TABLENAME + "." + SCREEN_NAME;
    public final static String FULL_MAIDEN_NAME = TABLENAME + "." + MAIDEN_NAME;
    public final static String FULL_IS_FRIEND = TABLENAME + "." + IS_FRIEND;
    public final static String FULL_FRIEND_STATUS = TABLENAME + "." + FRIEND_STATUS;

    /**
     * One Gson instance is shared by all calls to getCV and is used only to serialize the counters
     * object.
     */
    private static final Gson GSON = new Gson();

    /**
     * The private constructor blocks instantiation, so the class acts only as a holder of
     * constants and the static getCV.
     */
    private UsersDetColumns() {
    }

    /**
     * user must not be null, since its fields are read directly. Every column key is put on each
     * call, including those whose value is null, so an update built from this ContentValues also
     * overwrites columns with null where the user object lacks data.
     */
    public static ContentValues getCV(VKApiUser user) {
        ContentValues cv = new ContentValues();

        cv.put(_ID, user.id);
        cv.put(PHOTO_ID, user.photo_id);
        cv.put(VERIFIED, user.verified);
        cv.put(BLACKLISTED, user.blacklisted);
        cv.put(BDATE, user.bdate);
        // For nested objects such as city, a missing object stores null in both its id and title
        // columns instead of a default value. Each pair is written together from one object, so
        // for a given row the two columns are either both filled from that object or both null.
        cv.put(CITY_ID, user.city == null ? null : user.city.id);
        cv.put(CITY_TITLE, user.city == null ? null : user.city.title);
        cv.put(COUNTRY_ID, user.country == null ? null : user.country.id);
        cv.put(COUNTRY_TITLE, user.country == null ? null : user.country.title);
        cv.put(HOME_TOWN, user.home_town);
        cv.put(PHOTO_200_ORIG, user.photo_200_orig);
        cv.put(PHOTO_400_ORIG, user.photo_400_orig);
        cv.put(PHOTO_MAX, user.photo_max);
        cv.put(HAS_MOBILE, user.has_mobile);
        cv.put(MOBILE_PHONE, user.mobile_phone);
        cv.put(HOME_PHONE, user.home_phone);
        cv.put(SITE, user.site);
        // Only the identifying pair of the status audio, its id and owner_id, is kept in this row;
        // none of the audio's other fields are stored here.
        cv.put(STATUS_AUDIO_ID, user.status_audio == null ? null : user.status_audio.id);
        cv.put(STATUS_AUDIO_OWNER_ID, user.status_audio == null ? null : user.status_audio.owner_id);
        // These has_ flags keep only whether the list has at least one entry, and the list
        // contents are not written to this table. A null list and an empty list both give false; a
        // universities list with two entries gives true.
        cv.put(HAS_UNIVERSITIES, user.universities != null && !user.universities.isEmpty());
        cv.put(HAS_SCHOOLS, user.schools != null && !user.schools.isEmpty());
        cv.put(HAS_MILITARY, user.militaries != null && !user.militaries.isEmpty());
        cv.put(HAS_CAREER, user.careers != null && !user.careers.isEmpty());
        cv.put(HAS_RELATIVES, user.relatives != null && !user.relatives.isEmpty());
        // counters is stored as JSON text from Gson. Code that reads this column must parse the
        // text with Gson back into the same counters type to get its values, and null is stored
        // when there are no counters at all.
        cv.put(COUNTERS, user.counters == null ? null : GSON.toJson(user.counters));
        // The three occupation columns come from the same occupation object, so they are all null
        // together when the user has no occupation.
        cv.put(OCCUPATION_TYPE, user.occupation == null ? null : user.occupation.type);
        cv.put(OCCUPATION_ID, user.occupation == null ? null : user.occupation.id);
        cv.put(OCCUPATION_NAME, user.occupation == null ? null : user.occupation.name);
        cv.put(NICKNAME, user.nickname);
        cv.put(RELATION, user.relation);
        // Only the partner's id is kept from relation_partner; the partner's other fields do not
        // go into this row.
        cv.put(RELATION_PARTNER_ID, user.relation_partner == null ? null : user.relation_partner.id);
        cv.put(POLITIVAL, user.political);
        // langs is joined with commas, so a list holding "English" and "Deutsch" becomes
        // "English,Deutsch". An empty list gives an empty string, which is not the same as the
        // null stored when langs itself is null. A language whose text contains a comma cannot be
        // told apart from two separate entries when the value is split again.
        cv.put(LANGS, user.langs == null ? null : TextUtils.join(",", user.langs));
        cv.put(RELIGION, user.religion);
        cv.put(INSPIRED_BY, user.inspired_by);
        cv.put(PEOPLE_MAIN, user.people_main);
        cv.put(LIFE_MAIN, user.life_main);
        cv.put(SMOKING, user.smoking);
        cv.put(ALCOHOL, user.alcohol);
        cv.put(WALL_COMMENTS, user.wall_comments);
        cv.put(ACTIVITIES, user.activities);
        cv.put(INTERESTS, user.interests);
        cv.put(MUSIC, user.music);
        cv.put(MOVIES, user.movies);
        cv.put(TV, user.tv);
        cv.put(BOOKS, user.books);
        cv.put(GAMES, user.games);
        cv.put(ABOUT, user.about);
        cv.put(QUOTES, user.quotes);
        // The can_ permission flags, is_favorite, is_friend and friend_status are copied straight
        // from the user as they are, with no conversion.
        cv.put(CAN_POST, user.can_post);
        cv.put(CAN_SEE_ALL_POSTS, user.can_see_all_posts);
        cv.put(CAN_SEE_AUDIO, user.can_see_audio);
        cv.put(CAN_WRITE_PRIVATE_MESSAGE, user.can_write_private_message);
        cv.put(CAN_SEND_FRIEND_REQUEST, user.can_send_friend_request);
        cv.put(IS_FAVORITE, user.is_favorite);
        cv.put(TIME_ZONE, user.timezone);
        cv.put(SCREEN_NAME, user.screen_name);
        cv.put(MAIDEN_NAME, user.maiden_name);
        cv.put(IS_FRIEND, user.is_friend);
        cv.put(FRIEND_STATUS, user.friend_status);

        // A new ContentValues is built on each call and handed to the caller, and nothing in this
        // class keeps a reference to it.
        return cv;
    }
}
