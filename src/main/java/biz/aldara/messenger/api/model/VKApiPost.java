/*
 * A wall post attachment: the ids of the post, owner and author, its date, text and type, its
 * counters, and whether the user likes it.
 */
package biz.aldara.messenger.api.model;

public class VKApiPost implements VKApiAttachment {

    public int id;
    public int owner_id;
    public int from_id;
    public long date;
    public String text;
    public String post_type;
    public int comments;
    public int likes;
    public boolean user_likes;
    public int reposts;
}
