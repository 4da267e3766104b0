/*
 * Holds a photo album's fields and moves them between Android components as a Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. toDto turns the album into the API's
 * VKApiPhotoAlbum and converts each privacy setting through SimplePrivacy.toDto. Setters return
 * this so fields can be set in a chain.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.api.model.VKApiPhotoAlbum;

public class PhotoAlbum implements Parcelable {

    private int id;
    private int ownerId;
    private String title;
    private String description;
    private int size;
    private long created;
    private long updated;
    private int thumbId;
    private boolean uploadByAdminsOnly;
    private boolean commentsDisabled;
    private boolean canUpload;
    private SimplePrivacy privacyView;
    private SimplePrivacy privacyComment;

    public PhotoAlbum() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read and corrupts the album.
     */
    protected PhotoAlbum(Parcel in) {
        id = in.readInt();
        ownerId = in.readInt();
        title = in.readString();
        description = in.readString();
        size = in.readInt();
        created = in.readLong();
        updated = in.readLong();
        thumbId = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, so any value but 1 reads back as
        // false.
        uploadByAdminsOnly = in.readInt() == 1;
        commentsDisabled = in.readInt() == 1;
        canUpload = in.readInt() == 1;
        // The SimplePrivacy class loader lets the nested Parcelable be rebuilt; a null privacy
        // that writeParcelable wrote reads back as null.
        privacyView = in.readParcelable(SimplePrivacy.class.getClassLoader());
        privacyComment = in.readParcelable(SimplePrivacy.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ownerId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(size);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeInt(thumbId);
        dest.writeInt(uploadByAdminsOnly ? 1 : 0);
        dest.writeInt(commentsDisabled ? 1 : 0);
        dest.writeInt(canUpload ? 1 : 0);
        // The privacies go last, view before comment, matching the read order in the Parcel
        // constructor.
        dest.writeParcelable(privacyView, flags);
        dest.writeParcelable(privacyComment, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild albums from a Parcel and to make typed arrays, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<PhotoAlbum> CREATOR = new Creator<PhotoAlbum>() {
        @Override
        public PhotoAlbum createFromParcel(Parcel in) {
            return new PhotoAlbum(in);
        }

        @Override
        public PhotoAlbum[] newArray(int size) {
            return new PhotoAlbum[size];
        }
    };

    /**
     * The API form, as the albums table stores it; a missing privacy stays null.
     */
    public VKApiPhotoAlbum toDto() {
        VKApiPhotoAlbum dto = new VKApiPhotoAlbum();
        dto.id = id;
        dto.owner_id = ownerId;
        dto.title = title;
        dto.description = description;
        dto.size = size;
        dto.created = created;
        dto.updated = updated;
        dto.thumb_id = thumbId;
        dto.upload_by_admins_only = uploadByAdminsOnly;
        dto.comments_disabled = commentsDisabled;
        dto.can_upload = canUpload;
        // A null privacy passes through as null instead of calling toDto on a null reference; a
        // present one without a type becomes category all through SimplePrivacy.toDto.
        dto.privacy_view = privacyView == null ? null : privacyView.toDto();
        dto.privacy_comment = privacyComment == null ? null : privacyComment.toDto();
        return dto;
    }

    public int getId() {
        return id;
    }

    public PhotoAlbum setId(int id) {
        this.id = id;
        return this;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public PhotoAlbum setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PhotoAlbum setTitle(String title) {
        this.title = title;
        return this;
    }

    public PhotoAlbum setDescription(String description) {
        this.description = description;
        return this;
    }

    public PhotoAlbum setSize(int size) {
        this.size = size;
        return this;
    }

    public PhotoAlbum setCreated(long created) {
        this.created = created;
        return this;
    }

    public PhotoAlbum setUpdated(long updated) {
        this.updated = updated;
        return this;
    }

    public PhotoAlbum setThumbId(int thumbId) {
        this.thumbId = thumbId;
        return this;
    }

    public PhotoAlbum setUploadByAdminsOnly(boolean uploadByAdminsOnly) {
        this.uploadByAdminsOnly = uploadByAdminsOnly;
        return this;
    }

    public PhotoAlbum setCommentsDisabled(boolean commentsDisabled) {
        this.commentsDisabled = commentsDisabled;
        return this;
    }

    public PhotoAlbum setCanUpload(boolean canUpload) {
        this.canUpload = canUpload;
        return this;
    }

    public PhotoAlbum setPrivacyView(SimplePrivacy privacyView) {
        this.privacyView = privacyView;
        return this;
    }

    public PhotoAlbum setPrivacyComment(SimplePrivacy privacyComment) {
        this.privacyComment = privacyComment;
        return this;
    }
}
