/*
 * A community owner whose full name is its name and whose avatar is its largest non-empty photo
 * url. It parcels through VKApiOwner, which writes the id first, and then writes name, screen
 * name, type and the three photo urls. is_closed and status are not parceled, so after a round
 * trip they read back as false and null.
 */
package biz.aldara.messenger.api.model;

import android.os.Parcel;

/**
 * A group, page or event; id is the positive group id.
 */
public class VKApiCommunity extends VKApiOwner {

    public String name;
    public String screen_name;
    public boolean is_closed;
    public String type;
    public String photo_50;
    public String photo_100;
    public String photo_200;
    public String status;

    public VKApiCommunity() {
    }

    protected VKApiCommunity(Parcel in) {
        // The id must be read first, by VKApiOwner, to match writeToParcel.
        super(in);
        // These reads follow the exact order of the writes in writeToParcel; reordering either
        // side shifts every later field.
        name = in.readString();
        screen_name = in.readString();
        type = in.readString();
        photo_50 = in.readString();
        photo_100 = in.readString();
        photo_200 = in.readString();
    }

    @Override
    public String getFullName() {
        return name;
    }

    @Override
    public String getMaxSquareAvatar() {
        // Uses photo_200 if it is non-empty, else photo_100, else photo_50, and returns null when
        // all three are null or empty.
        return firstNonEmpty(photo_200, photo_100, photo_50);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(screen_name);
        dest.writeString(type);
        dest.writeString(photo_50);
        dest.writeString(photo_100);
        dest.writeString(photo_200);
    }

    /**
     * Rebuilds a community through the Parcel constructor.
     */
    public static final Creator<VKApiCommunity> CREATOR = new Creator<VKApiCommunity>() {
        @Override
        public VKApiCommunity createFromParcel(Parcel in) {
            return new VKApiCommunity(in);
        }

        @Override
        public VKApiCommunity[] newArray(int size) {
            return new VKApiCommunity[size];
        }
    };
}
