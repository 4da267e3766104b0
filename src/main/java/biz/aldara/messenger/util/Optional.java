package biz.aldara.messenger.util;

/**
 * A value that may be absent; Rx types cannot carry null.
 */
public class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> wrap(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    public boolean nonEmpty() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
