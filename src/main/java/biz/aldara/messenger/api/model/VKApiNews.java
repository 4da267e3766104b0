package biz.aldara.messenger.api.model;

/**
 * An item of the news feed.
 */
public class VKApiNews {

    public String type;
    public int source_id;
    public int post_id;
    public long date;
    public String text;
    public int comments;
    public int likes;
    public boolean user_likes;
    public int reposts;
}
