/*
 * Holds a shared Cancelable that always reports not cancelled.
 */
package biz.aldara.messenger.db.impl;

import biz.aldara.messenger.db.interfaces.Cancelable;

public class CancelableUtils {

    /**
     * Never cancelled.
     */
    public static final Cancelable DUMMY = () -> false;
}
