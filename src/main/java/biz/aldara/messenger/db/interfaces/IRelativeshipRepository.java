/*
 * Declares the local store of friendship data for an account. Friends and followers of a given
 * user are written blocking, with the content provider's checked batch exceptions and a flag to
 * clear first; friend lists are stored through a Maybe of the new DatabaseIdRange.
 */
package biz.aldara.messenger.db.interfaces;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VkApiFriendList;
import biz.aldara.messenger.db.DatabaseIdRange;

import io.reactivex.Maybe;

import java.util.Collection;
import java.util.List;

public interface IRelativeshipRepository extends IRepository {

    DatabaseIdRange insertFriends(int accountId, List<VKApiUser> users, int userId, boolean clearBeforeStore)
            throws RemoteException, OperationApplicationException;

    DatabaseIdRange insertFollowers(int accountId, List<VKApiUser> users, int userId, boolean clearBeforeStore)
            throws RemoteException, OperationApplicationException;

    Maybe<DatabaseIdRange> storeFriendsList(int accountId, int userId, Collection<VkApiFriendList> data);
}
