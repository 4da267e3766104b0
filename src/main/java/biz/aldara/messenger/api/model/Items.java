package biz.aldara.messenger.api.model;

import java.util.List;

/**
 * A page of a list answer: {count, items}. count is the total, not the page size.
 */
public class Items<T> {

    public int count;
    public List<T> items;

    public List<T> getItems() {
        return items;
    }
}
