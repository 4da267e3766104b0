/*
 * A photo attachment whose sizes list holds its stored copies and whose getToken forms its "photo"
 * reference.
 */
package biz.aldara.messenger.api.model;

import java.util.List;

public class VKApiPhoto implements VKApiAttachment, IAttachable {

    public int id;
    public int owner_id;
    public int album_id;
    public int width;
    public int height;
    public String text;
    public long date;
    public List<Size> sizes;
    public int likes;
    public boolean user_likes;
    public int comments;
    public int tags;
    public boolean can_comment;
    public String access_key;

    @Override
    public IAttachmentToken getToken() {
        // Takes the same form as the other tokens. Owner -3, id 9 and key "k" give "photo-3_9_k",
        // and with no key the result is "photo-3_9".
        return () -> "photo" + owner_id + "_" + id + (access_key == null || access_key.isEmpty() ? "" : "_" + access_key);
    }

    /**
     * One stored copy of the photo; type is the size letter.
     */
    public static class Size {
        public String type;
        public String url;
        public int width;
        public int height;
    }
}
