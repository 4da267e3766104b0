/*
 * Fetches owners lazily: when the returned Single is subscribed, the ids are split by sign and
 * users and communities are fetched with blocking calls. The combined list is stored before it is
 * emitted.
 */
package biz.aldara.messenger.interactor.impl;

import biz.aldara.messenger.api.interfaces.INetworker;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.db.interfaces.IOwnersRepository;
import biz.aldara.messenger.interactor.IOwnersInteractor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OwnersInteractor implements IOwnersInteractor {

    private final INetworker networker;
    private final IOwnersRepository repository;

    public OwnersInteractor(INetworker networker, IOwnersRepository repository) {
        this.networker = networker;
        this.repository = repository;
    }

    @Override
    public Single<List<VKApiOwner>> getOwnersActualData(int accountId, Collection<Integer> ids, String userFields, String groupFields) {
        return Single.fromCallable(() -> {
            List<Integer> userIds = new ArrayList<>();
            List<Integer> groupIds = new ArrayList<>();
            // Positive ids are users and negative ids are communities, which are sent with the
            // sign dropped. For example {5, -7} asks users for 5 and groups for 7. An id of 0 is
            // skipped.
            for (int id : ids) {
                if (id > 0) {
                    userIds.add(id);
                } else if (id < 0) {
                    groupIds.add(-id);
                }
            }

            List<VKApiOwner> owners = new ArrayList<>();
            if (!userIds.isEmpty()) {
                owners.addAll(networker.vkDefault(accountId).users().get(userIds, null, userFields, null).blockingGet());
            }
            if (!groupIds.isEmpty()) {
                owners.addAll(networker.vkDefault(accountId).groups().getById(groupIds, null, null, groupFields).blockingGet());
            }

            // Storing runs before the return, so a repository failure fails the Single even when
            // the network data came back.
            repository.insertOwnersData(accountId, owners, false);
            return owners;
        });
    }
}
