package biz.aldara.messenger.fragment.search.options;

import java.io.Serializable;

/**
 * One search option, found by its key.
 */
public abstract class BaseOption implements Serializable {

    public final int key;

    protected BaseOption(int key) {
        this.key = key;
    }
}
