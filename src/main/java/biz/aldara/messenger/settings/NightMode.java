/*
 * Source-retained int constants naming three night-mode settings: disable, enable and auto.
 */
package biz.aldara.messenger.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NightMode {
    int DISABLE = 1;
    int ENABLE = 2;
    int AUTO = 3;
}
