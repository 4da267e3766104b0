package biz.aldara.messenger.fragment.search.options;

import java.io.Serializable;

/**
 * A choice among fixed entries; value is null while nothing is chosen.
 */
public class SpinnerOption extends BaseOption {

    public Entry value;

    public SpinnerOption(int key, Entry value) {
        super(key);
        this.value = value;
    }

    public static class Entry implements Serializable {

        public final int id;
        public final String name;

        public Entry(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
