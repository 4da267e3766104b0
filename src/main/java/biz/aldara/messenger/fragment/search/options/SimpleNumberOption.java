package biz.aldara.messenger.fragment.search.options;

/**
 * A number typed in; null while empty.
 */
public class SimpleNumberOption extends BaseOption {

    public Integer value;

    public SimpleNumberOption(int key, Integer value) {
        super(key);
        this.value = value;
    }
}
