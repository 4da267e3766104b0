package biz.aldara.messenger.api.model.notification;

import java.util.List;

/**
 * The copies (reposts) a notification is about: each copy's id and who made it.
 */
public class Copies {

    public int count;
    public List<Item> items;

    public static class Item {
        public int id;
        public int from_id;
    }
}
