/*
 * Holds one photo's fields with chainable setters, each returning this, so a caller can fill many
 * fields in one expression; only id, owner id, album id and sizes have plain getters.
 * getUrlForSize hands the request to the stored PhotoSizes, so picking a url by size, with its
 * fallbacks, happens there and not here.
 */
package biz.aldara.messenger.model;

public class Photo {

    private int id;
    private int ownerId;
    private int albumId;
    private int width;
    private int height;
    private String text;
    private long date;
    /**
     * Null until setSizes is called, and getUrlForSize depends on it.
     */
    private PhotoSizes sizes;
    private boolean userLikes;
    private boolean canComment;
    private int likesCount;
    private int commentsCount;
    private int tagsCount;
    private String accessKey;
    private boolean deleted;

    /**
     * size is one of the PhotoSizes constants; see PhotoSizes.getUrl. Null without sizes.
     */
    public String getUrlForSize(int size, boolean excludeNonAspectRatio) {
        // A photo with no sizes yields null rather than throwing, so callers must handle null for
        // any size; with sizes present, PhotoSizes.getUrl chooses the size and its fallbacks.
        return sizes == null ? null : sizes.getUrl(size, excludeNonAspectRatio);
    }

    public int getId() {
        return id;
    }

    public Photo setId(int id) {
        this.id = id;
        return this;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Photo setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public int getAlbumId() {
        return albumId;
    }

    public Photo setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public Photo setWidth(int width) {
        this.width = width;
        return this;
    }

    public Photo setHeight(int height) {
        this.height = height;
        return this;
    }

    public Photo setText(String text) {
        this.text = text;
        return this;
    }

    public Photo setDate(long date) {
        this.date = date;
        return this;
    }

    public PhotoSizes getSizes() {
        return sizes;
    }

    /**
     * Stores the reference as given, so later changes to that PhotoSizes are seen by
     * getUrlForSize.
     */
    public Photo setSizes(PhotoSizes sizes) {
        this.sizes = sizes;
        return this;
    }

    public Photo setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
        return this;
    }

    public Photo setCanComment(boolean canComment) {
        this.canComment = canComment;
        return this;
    }

    public Photo setLikesCount(int likesCount) {
        this.likesCount = likesCount;
        return this;
    }

    public Photo setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
        return this;
    }

    public Photo setTagsCount(int tagsCount) {
        this.tagsCount = tagsCount;
        return this;
    }

    public Photo setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public Photo setDeleted(boolean deleted) {
        this.deleted = deleted;
        return this;
    }
}
