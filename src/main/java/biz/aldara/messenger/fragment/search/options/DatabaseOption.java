package biz.aldara.messenger.fragment.search.options;

/**
 * An entry picked from the API's database (a country, a city, a school...); null while none is.
 */
public class DatabaseOption extends BaseOption {

    public SpinnerOption.Entry value;

    public DatabaseOption(int key, SpinnerOption.Entry value) {
        super(key);
        this.value = value;
    }
}
