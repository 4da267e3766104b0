/*
 * A message: its ids, date, direction flag, read flag, title and body text.
 */
package biz.aldara.messenger.api.model;

public class VKApiMessage {

    public int id;
    public int peer_id;
    public int from_id;
    public long date;
    public boolean out;
    public boolean read_state;
    public String title;
    public String body;
}
