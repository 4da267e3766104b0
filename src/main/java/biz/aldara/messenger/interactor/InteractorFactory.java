/*
 * Builds a new owners interactor on each call, wired to the networker from Apis.get() and the
 * owners repository.
 */
package biz.aldara.messenger.interactor;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.interactor.impl.OwnersInteractor;

public class InteractorFactory {

    public static IOwnersInteractor createOwnerInteractor() {
        return new OwnersInteractor(Apis.get(), Repositories.getInstance().owners());
    }
}
