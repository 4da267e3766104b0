/*
 * A comment: its id, author id, date and text, with no attachments.
 */
package biz.aldara.messenger.api.model;

public class VKApiComment {

    public int id;
    public int from_id;
    public long date;
    public String text;
}
