package biz.aldara.messenger.api.model.notification;

import java.util.List;

/**
 * The users a notification is about (who liked, followed, ...).
 */
public class UserArray {

    public int count;
    public List<Item> items;

    public static class Item {
        public int from_id;
    }
}
