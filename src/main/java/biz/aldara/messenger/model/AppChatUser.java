/*
 * Holds a chat member, the user who invited them, the inviter's id and a type string, and sends
 * them across Android Parcel boundaries. The Parcel constructor reads the four fields in exactly
 * the order writeToParcel writes them.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.api.model.VKApiUser;

/**
 * A chat member with the user who invited them.
 */
public class AppChatUser implements Parcelable {

    public VKApiUser user;
    public VKApiUser invited;
    public int invited_by;
    public String type;

    public AppChatUser() {
    }

    protected AppChatUser(Parcel in) {
        // Either user may be null: writeParcelable records the null and readParcelable gives it
        // back.
        user = in.readParcelable(VKApiUser.class.getClassLoader());
        invited = in.readParcelable(VKApiUser.class.getClassLoader());
        invited_by = in.readInt();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeParcelable(invited, flags);
        dest.writeInt(invited_by);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppChatUser> CREATOR = new Creator<AppChatUser>() {
        @Override
        public AppChatUser createFromParcel(Parcel in) {
            return new AppChatUser(in);
        }

        @Override
        public AppChatUser[] newArray(int size) {
            return new AppChatUser[size];
        }
    };
}
