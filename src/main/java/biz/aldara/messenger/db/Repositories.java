/*
 * Lazily creates one AppRepositories on the first getInstance call and returns that same
 * IRepositories object on every later call. The method is synchronized, so two threads calling it
 * first cannot build two instances. The field is never reset.
 */
package biz.aldara.messenger.db;

import biz.aldara.messenger.db.impl.AppRepositories;
import biz.aldara.messenger.db.interfaces.IRepositories;

public class Repositories {

    private static IRepositories instance;

    public static synchronized IRepositories getInstance() {
        if (instance == null) {
            instance = new AppRepositories();
        }
        return instance;
    }
}
