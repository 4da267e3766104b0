/*
 * Holds a wall post and carries it between Android components as a Parcelable, writing fields in
 * writeToParcel and reading them back in the same order in the Parcel constructor that CREATOR
 * calls. Fields are filled through chainable setters, as Transforms does from an API post, and no
 * getters are defined.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.api.model.VKApiOwner;

/**
 * A wall post; author is the owner who wrote it (from_id), null when unknown.
 */
public class Post implements Parcelable {

    private int id;
    private int ownerId;
    private int authorId;
    private long date;
    private String text;
    private String postType;
    private int commentsCount;
    private int likesCount;
    private boolean userLikes;
    private int repostCount;
    private VKApiOwner author;

    public Post() {
    }

    /**
     * The read order must match writeToParcel field for field; a mismatch shifts every later
     * value.
     */
    protected Post(Parcel in) {
        id = in.readInt();
        ownerId = in.readInt();
        authorId = in.readInt();
        date = in.readLong();
        text = in.readString();
        postType = in.readString();
        commentsCount = in.readInt();
        likesCount = in.readInt();
        // userLikes is stored as 1 or 0, and only 1 reads back as true.
        userLikes = in.readInt() == 1;
        repostCount = in.readInt();
        // The VKApiOwner class loader rebuilds the author as the concrete Parcelable class that
        // was written; a null author comes back as null.
        author = in.readParcelable(VKApiOwner.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ownerId);
        dest.writeInt(authorId);
        dest.writeLong(date);
        dest.writeString(text);
        dest.writeString(postType);
        dest.writeInt(commentsCount);
        dest.writeInt(likesCount);
        dest.writeInt(userLikes ? 1 : 0);
        dest.writeInt(repostCount);
        // The author is written last, and may be null when the owner lookup found nothing.
        dest.writeParcelable(author, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public Post setId(int id) {
        this.id = id;
        return this;
    }

    public Post setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public Post setAuthorId(int authorId) {
        this.authorId = authorId;
        return this;
    }

    public Post setDate(long date) {
        this.date = date;
        return this;
    }

    public Post setText(String text) {
        this.text = text;
        return this;
    }

    public Post setPostType(String postType) {
        this.postType = postType;
        return this;
    }

    public Post setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
        return this;
    }

    public Post setLikesCount(int likesCount) {
        this.likesCount = likesCount;
        return this;
    }

    public Post setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
        return this;
    }

    public Post setRepostCount(int repostCount) {
        this.repostCount = repostCount;
        return this;
    }

    /**
     * Transforms passes the result of an OwnerBundle lookup here, so null means the bundle lacked
     * the post's from_id.
     */
    public Post setAuthor(VKApiOwner author) {
        this.author = author;
        return this;
    }
}
