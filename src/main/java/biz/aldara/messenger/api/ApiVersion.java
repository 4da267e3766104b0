/*
 * Holds the API version string as a constant; the private constructor blocks instantiation.
 */
package biz.aldara.messenger.api;

public final class ApiVersion {

    public static final String CURRENT = "5.67";

    private ApiVersion() {
    }
}
