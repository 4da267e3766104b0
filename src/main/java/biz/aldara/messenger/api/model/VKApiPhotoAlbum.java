/*
 * A photo album that can travel in a Parcel. writeToParcel and the Parcel constructor must move
 * the fields in the same order: the ints and longs, then the three booleans as 1 or 0, then each
 * privacy object as a JSON string or null. readPrivacy turns that string back into an object with
 * VkApiPrivacy.parse, so privacy data round-trips through Gson.
 */
package biz.aldara.messenger.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class VKApiPhotoAlbum implements Parcelable {

    /**
     * Shared Gson, used here only to write the privacy fields; VkApiPrivacy.parse reads them back
     * with its own Gson.
     */
    private static final Gson GSON = new Gson();

    public int id;
    public int owner_id;
    public String title;
    public String description;
    public int size;
    public long created;
    public long updated;
    public int thumb_id;
    public boolean upload_by_admins_only;
    public boolean comments_disabled;
    public boolean can_upload;
    public VkApiPrivacy privacy_view;
    public VkApiPrivacy privacy_comment;

    public VKApiPhotoAlbum() {
    }

    protected VKApiPhotoAlbum(Parcel in) {
        id = in.readInt();
        owner_id = in.readInt();
        title = in.readString();
        description = in.readString();
        size = in.readInt();
        created = in.readLong();
        updated = in.readLong();
        thumb_id = in.readInt();
        // Any int other than 1 reads as false; writeToParcel only ever writes 1 or 0.
        upload_by_admins_only = in.readInt() == 1;
        comments_disabled = in.readInt() == 1;
        can_upload = in.readInt() == 1;
        privacy_view = readPrivacy(in);
        privacy_comment = readPrivacy(in);
    }

    /**
     * A null string means the field was null when written. Otherwise the JSON that Gson wrote is
     * parsed into a new VkApiPrivacy.
     */
    private static VkApiPrivacy readPrivacy(Parcel in) {
        String json = in.readString();
        return json == null ? null : new VkApiPrivacy().parse(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(owner_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(size);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeInt(thumb_id);
        dest.writeInt(upload_by_admins_only ? 1 : 0);
        dest.writeInt(comments_disabled ? 1 : 0);
        dest.writeInt(can_upload ? 1 : 0);
        // Written as null when absent, and readPrivacy maps that back to null rather than to an
        // empty privacy object.
        dest.writeString(privacy_view == null ? null : GSON.toJson(privacy_view));
        dest.writeString(privacy_comment == null ? null : GSON.toJson(privacy_comment));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VKApiPhotoAlbum> CREATOR = new Creator<VKApiPhotoAlbum>() {
        @Override
        public VKApiPhotoAlbum createFromParcel(Parcel in) {
            return new VKApiPhotoAlbum(in);
        }

        @Override
        public VKApiPhotoAlbum[] newArray(int size) {
            return new VKApiPhotoAlbum[size];
        }
    };
}
