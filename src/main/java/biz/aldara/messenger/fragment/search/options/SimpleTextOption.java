package biz.aldara.messenger.fragment.search.options;

/**
 * A text typed in; null while empty.
 */
public class SimpleTextOption extends BaseOption {

    public String value;

    public SimpleTextOption(int key, String value) {
        super(key);
        this.value = value;
    }
}
