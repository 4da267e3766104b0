package biz.aldara.messenger.fragment.search.options;

/**
 * A flag that is set or not; null while untouched.
 */
public class SimpleBooleanOption extends BaseOption {

    public Boolean value;

    public SimpleBooleanOption(int key, Boolean value) {
        super(key);
        this.value = value;
    }
}
