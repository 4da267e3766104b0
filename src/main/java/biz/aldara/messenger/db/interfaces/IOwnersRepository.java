package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.model.OwnerBundle;

import java.util.Collection;
import java.util.List;

public interface IOwnersRepository extends IRepository {

    /**
     * A user for a positive id, a community for a negative one; null when not stored. withDetails
     * adds the stored details (users_det) to a user.
     */
    VKApiOwner findOwnerById(int accountId, int ownerId, boolean withDetails);

    void insertOwnersData(int accountId, List<? extends VKApiOwner> owners, boolean clearBeforeInsert);

    /**
     * The stored users and communities among the given owner ids.
     */
    OwnerBundle findOwnersAnywhere(int accountId, Collection<Integer> ids);
}
