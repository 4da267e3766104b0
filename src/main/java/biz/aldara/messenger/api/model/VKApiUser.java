/*
 * A user profile with many fields that Gson fills, of which only a few travel through a Parcel.
 * VKApiOwner writes the id, and this class then writes first and last name, the three photo urls,
 * the two online flags as 1 or 0, and status. Every other field comes back from a Parcel at its
 * default, such as null, false or 0. Equality and hashing use only the id, so two copies of one
 * user holding different data count as equal in sets and maps.
 */
package biz.aldara.messenger.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A user profile. Only id, names, photos, online flags and status travel in a Parcel.
 */
public class VKApiUser extends VKApiOwner {

    public String first_name;
    public String last_name;
    public boolean online;
    public boolean online_mobile;
    public String photo_50;
    public String photo_100;
    public String photo_200;
    public String status;
    public String screen_name;
    public String bdate;
    public City city;
    public Country country;
    public String home_town;
    public String photo_id;
    public boolean verified;
    public boolean blacklisted;
    public String photo_200_orig;
    public String photo_400_orig;
    public String photo_max;
    public boolean has_mobile;
    public String mobile_phone;
    public String home_phone;
    public String site;
    public String nickname;
    public int relation;
    public VKApiUser relation_partner;
    public List<Relative> relatives;
    public List<VKApiCareer> careers;

    /**
     * Gson reads the JSON key "military" into this list.
     */
    @SerializedName("military")
    public List<VKApiMilitary> militaries;

    public List<VKApiUniversity> universities;
    public List<VKApiSchool> schools;
    public VKApiAudio status_audio;
    public Map<String, Integer> counters;
    public Occupation occupation;
    public List<String> langs;
    public int political;
    public String religion;
    public String inspired_by;
    public int people_main;
    public int life_main;
    public int smoking;
    public int alcohol;
    public boolean wall_comments;
    public String activities;
    public String interests;
    public String music;
    public String movies;
    public String tv;
    public String books;
    public String games;
    public String about;
    public String quotes;
    public boolean can_post;
    public boolean can_see_all_posts;
    public boolean can_see_audio;
    public boolean can_write_private_message;
    public boolean can_send_friend_request;
    public boolean is_favorite;
    public int timezone;
    public String maiden_name;
    public boolean is_friend;
    public int friend_status;

    public VKApiUser() {
    }

    protected VKApiUser(Parcel in) {
        // The id must be read first, by VKApiOwner, to match writeToParcel. The reads below follow
        // the write order exactly, so both sides must change together.
        super(in);
        first_name = in.readString();
        last_name = in.readString();
        photo_50 = in.readString();
        photo_100 = in.readString();
        photo_200 = in.readString();
        // Any int other than 1 reads as false; writeToParcel writes only 1 or 0.
        online = in.readInt() == 1;
        online_mobile = in.readInt() == 1;
        status = in.readString();
    }

    @Override
    public String getFullName() {
        // Joins the first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee".
        return first_name + " " + last_name;
    }

    @Override
    public String getMaxSquareAvatar() {
        // Uses photo_200 if it is non-empty, then photo_100, then photo_50, and returns null if
        // none is set.
        return firstNonEmpty(photo_200, photo_100, photo_50);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(photo_50);
        dest.writeString(photo_100);
        dest.writeString(photo_200);
        dest.writeInt(online ? 1 : 0);
        dest.writeInt(online_mobile ? 1 : 0);
        dest.writeString(status);
    }

    /**
     * Users are the same user when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so any VKApiUser with the same id matches whatever its other
        // fields hold, and null gives false.
        return o instanceof VKApiUser && ((VKApiUser) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps hashing consistent with equals.
        return id;
    }

    /**
     * Rebuilds a user through the Parcel constructor, with only the parceled fields set.
     */
    public static final Creator<VKApiUser> CREATOR = new Creator<VKApiUser>() {
        @Override
        public VKApiUser createFromParcel(Parcel in) {
            return new VKApiUser(in);
        }

        @Override
        public VKApiUser[] newArray(int size) {
            return new VKApiUser[size];
        }
    };

    /**
     * id is 0 or below for a relative who has no profile; name is set then.
     */
    public static class Relative {
        public int id;
        public String type;
        public String name;
    }

    /**
     * The profile's city: an id and a title.
     */
    public static class City {
        public int id;
        public String title;
    }

    /**
     * The profile's country: an id and a title.
     */
    public static class Country {
        public int id;
        public String title;
    }

    /**
     * An occupation: a type string with an id and a name.
     */
    public static class Occupation {
        public String type;
        public int id;
        public String name;
    }
}
