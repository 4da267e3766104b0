package biz.aldara.messenger.interactor;

import biz.aldara.messenger.api.model.VKApiOwner;

import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface IOwnersInteractor {

    /**
     * Fetches the owners (users for positive ids, communities for negative ones) and stores them.
     */
    Single<List<VKApiOwner>> getOwnersActualData(int accountId, Collection<Integer> ids, String userFields, String groupFields);
}
