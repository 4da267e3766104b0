/*
 * A discussion topic: its owner, title, creator, creation time and comment count.
 */
package biz.aldara.messenger.api.model;

public class VKApiTopic {

    public int id;
    public int owner_id;
    public String title;
    public long created;
    public int created_by;
    public int comments;
}
