/*
 * Null tests as static methods, handy as method references.
 */
package biz.aldara.messenger.util;

public class Objects {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean nonNull(Object o) {
        return o != null;
    }
}
