/*
 * A group chat: its id, type, title, admin id, member ids and avatar urls in three sizes.
 */
package biz.aldara.messenger.api.model;

import java.util.List;

public class VKApiChat {

    public int id;
    public String type;
    public String title;
    public int admin_id;
    public List<Integer> users;
    public String photo_50;
    public String photo_100;
    public String photo_200;
}
