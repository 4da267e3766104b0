/*
 * Holds a video's fields, including three photo address fields, five mp4 link fields, counts,
 * permission flags, and view and comment privacy settings. Every setter stores its argument and
 * returns this, so a video is built in one chained expression; only id, owner id, album id and
 * title can be read back.
 */
package biz.aldara.messenger.model;

public class Video {

    /**
     * Id, owner id and album id default to 0 until set, and these three with the title are the
     * only fields a getter exposes.
     */
    private int id;
    private int ownerId;
    private int albumId;
    private String title;
    private String description;
    private String link;
    private int duration;
    private long date;
    private long addingDate;
    private int views;
    private String player;
    /**
     * The three photo address fields are held separately, and none is derived from another.
     */
    private String photo130;
    private String photo320;
    private String photo800;
    /**
     * The access key defaults to null, like every other string field, until its setter runs.
     */
    private String accessKey;
    private int commentsCount;
    private boolean canComment;
    private boolean canRepost;
    private boolean userLikes;
    private int likesCount;
    private boolean repeat;
    /**
     * Each mp4 link field is independent; an unset one stays null, so a reader cannot assume that
     * any resolution exists.
     */
    private String mp4link240;
    private String mp4link360;
    private String mp4link480;
    private String mp4link720;
    private String mp4link1080;
    private String externalLink;
    private String platform;
    /**
     * Boolean flags default to false until their setters run.
     */
    private boolean canEdit;
    private boolean canAdd;
    /**
     * The privacy settings are null until set, and nothing in this class fills a default.
     */
    private SimplePrivacy privacyView;
    private SimplePrivacy privacyComment;

    public int getId() {
        return id;
    }

    public Video setId(int id) {
        this.id = id;
        return this;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public Video setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public int getAlbumId() {
        return albumId;
    }

    public Video setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Video setTitle(String title) {
        this.title = title;
        return this;
    }

    public Video setDescription(String description) {
        this.description = description;
        return this;
    }

    public Video setLink(String link) {
        this.link = link;
        return this;
    }

    public Video setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Video setDate(long date) {
        this.date = date;
        return this;
    }

    public Video setAddingDate(long addingDate) {
        this.addingDate = addingDate;
        return this;
    }

    public Video setViews(int views) {
        this.views = views;
        return this;
    }

    public Video setPlayer(String player) {
        this.player = player;
        return this;
    }

    public Video setPhoto130(String photo130) {
        this.photo130 = photo130;
        return this;
    }

    public Video setPhoto320(String photo320) {
        this.photo320 = photo320;
        return this;
    }

    public Video setPhoto800(String photo800) {
        this.photo800 = photo800;
        return this;
    }

    public Video setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public Video setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
        return this;
    }

    public Video setCanComment(boolean canComment) {
        this.canComment = canComment;
        return this;
    }

    public Video setCanRepost(boolean canRepost) {
        this.canRepost = canRepost;
        return this;
    }

    public Video setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
        return this;
    }

    public Video setLikesCount(int likesCount) {
        this.likesCount = likesCount;
        return this;
    }

    public Video setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public Video setMp4link240(String mp4link240) {
        this.mp4link240 = mp4link240;
        return this;
    }

    public Video setMp4link360(String mp4link360) {
        this.mp4link360 = mp4link360;
        return this;
    }

    public Video setMp4link480(String mp4link480) {
        this.mp4link480 = mp4link480;
        return this;
    }

    public Video setMp4link720(String mp4link720) {
        this.mp4link720 = mp4link720;
        return this;
    }

    public Video setMp4link1080(String mp4link1080) {
        this.mp4link1080 = mp4link1080;
        return this;
    }

    public Video setExternalLink(String externalLink) {
        this.externalLink = externalLink;
        return this;
    }

    public Video setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public Video setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        return this;
    }

    public Video setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
        return this;
    }

    /**
     * Stores the given SimplePrivacy by reference; null is accepted and kept.
     */
    public Video setPrivacyView(SimplePrivacy privacyView) {
        this.privacyView = privacyView;
        return this;
    }

    /**
     * Comment privacy is kept apart from view privacy, so setting one leaves the other unchanged.
     */
    public Video setPrivacyComment(SimplePrivacy privacyComment) {
        this.privacyComment = privacyComment;
        return this;
    }
}
