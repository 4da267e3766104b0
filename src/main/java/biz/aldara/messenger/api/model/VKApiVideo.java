/*
 * A video attachment with its metadata, playable and preview links in several sizes, rights flags
 * and privacy settings; getToken gives its "video" reference.
 */
package biz.aldara.messenger.api.model;

public class VKApiVideo implements VKApiAttachment, IAttachable {

    public int id;
    public int owner_id;
    public int album_id;
    public String title;
    public String description;
    public int duration;
    public String link;
    public long date;
    public long adding_date;
    public int views;
    public int comments;
    public String player;
    public String photo_130;
    public String photo_320;
    public String photo_800;
    public String access_key;
    public boolean can_comment;
    public boolean can_repost;
    public int likes;
    public boolean user_likes;
    public boolean repeat;
    public String mp4_240;
    public String mp4_360;
    public String mp4_480;
    public String mp4_720;
    public String mp4_1080;
    public String external;
    public String platform;
    public boolean can_edit;
    public boolean can_add;
    /**
     * VkApiPrivacy.buildJsonForApi gives the request form of these.
     */
    public VkApiPrivacy privacy_view;
    public VkApiPrivacy privacy_comment;

    @Override
    public IAttachmentToken getToken() {
        // For example, owner 5, id 12 and no key give "video5_12", and a non-empty key "x" gives
        // "video5_12_x".
        return () -> "video" + owner_id + "_" + id + (access_key == null || access_key.isEmpty() ? "" : "_" + access_key);
    }
}
