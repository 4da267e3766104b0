/*
 * Holds one Networker for the whole process; every caller of get receives that same instance.
 */
package biz.aldara.messenger.api;

import biz.aldara.messenger.api.impl.Networker;
import biz.aldara.messenger.api.interfaces.INetworker;

public class Apis {

    private static final INetworker NETWORKER = new Networker();

    public static INetworker get() {
        return NETWORKER;
    }
}
