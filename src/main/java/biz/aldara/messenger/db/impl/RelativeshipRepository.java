/*
 * Stores user relations and friend lists for one account through the app's content provider.
 * insertFriends and insertFollowers differ only in the relation type code passed to insert. insert
 * puts, in one batch, an optional delete of the object's existing relations of that type, the
 * users' owner rows, and one relation row per user, then returns the id range of the inserted
 * rows. storeFriendsList replaces every list of a user in one batch and emits the resulting range
 * only when one is produced.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VkApiFriendList;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.column.FriendListsColumns;
import biz.aldara.messenger.db.column.RelationshipColumns;
import biz.aldara.messenger.db.interfaces.IRelativeshipRepository;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Objects;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RelativeshipRepository extends AbsRepository implements IRelativeshipRepository {

    RelativeshipRepository(AppRepositories repositories) {
        super(repositories);
    }

    @Override
    public DatabaseIdRange insertFriends(int accountId, List<VKApiUser> users, int userId, boolean clearBeforeStore)
            throws RemoteException, OperationApplicationException {
        // relation type 1: friends
        return insert(accountId, users, userId, clearBeforeStore, 1);
    }

    @Override
    public DatabaseIdRange insertFollowers(int accountId, List<VKApiUser> users, int userId, boolean clearBeforeStore)
            throws RemoteException, OperationApplicationException {
        // relation type 2: followers
        return insert(accountId, users, userId, clearBeforeStore, 2);
    }

    @Override
    public Maybe<DatabaseIdRange> storeFriendsList(int accountId, int userId, Collection<VkApiFriendList> data) {
        // The work runs only when subscribed. A failure in applyBatch goes to the subscriber as an
        // error.
        return Maybe.create(e -> {

            Uri uri = MessengerContentProvider.getFriendListsContentUriFor(accountId);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(data.size());

            // remove all existing lists of this user
            ContentProviderOperation delete = ContentProviderOperation
                    .newDelete(uri)
                    .withSelection("friend_lists.user_id = ?", new String[]{String.valueOf(userId)})
                    .build();

            // The delete comes before the inserts, so the user's old lists are removed and the new
            // ones are kept when the batch runs in order.
            operations.add(delete);

            for (VkApiFriendList dto : data) {
                ContentProviderOperation insert = ContentProviderOperation
                        .newInsert(uri)
                        .withValues(FriendListsColumns.getCv(userId, dto))
                        .build();

                operations.add(insert);
            }

            ContentProviderResult[] result = getContext().getContentResolver()
                    .applyBatch(MessengerContentProvider.AUTHORITY, operations);

            // Unlike the relation and photo inserts, the range is built here without a path
            // pattern.
            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(result);

            // A null range leaves the Maybe to finish empty through onComplete. After a success,
            // onComplete has no effect, since a Maybe ends at its first success.
            if (Objects.nonNull(range)) {
                e.onSuccess(range);
            }

            e.onComplete();
        });
    }

    private DatabaseIdRange insert(int accountId, List<VKApiUser> entities, int objectId, boolean clearBeforeStore, int relationType)
            throws RemoteException, OperationApplicationException {
        final Uri relativeUri = MessengerContentProvider.getRelativeshipContentUriFor(accountId);

        // The delete is only added when clearBeforeStore is set. It removes just the rows that
        // match both this object and this relation type, so friends and followers of the same
        // object are kept apart.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        if (clearBeforeStore) {
            String where = "object_id = ? AND type = ?";
            String[] args = {String.valueOf(objectId), String.valueOf(relationType)};

            operations.add(ContentProviderOperation.newDelete(relativeUri).withSelection(where, args).build());
        }

        // The users' owner rows go into the same batch, after the delete and before the relation
        // rows. Users and their relations are then written by one applyBatch call.
        operations.addAll(operationsForInsertOwners(accountId, entities, false));

        for (VKApiUser user : entities) {
            // Each relation row links objectId to one user's id under the given type. A user
            // listed twice gets two insert operations.
            operations.add(ContentProviderOperation.newInsert(relativeUri).withValues(RelationshipColumns.getCV(objectId, user.id, relationType)).build());
        }

        ContentProviderResult[] result = getContext().getContentResolver()
                .applyBatch(MessengerContentProvider.AUTHORITY, operations);
        // The results are read with the "relativeship/#" path pattern, so the range covers the
        // inserted relation rows.
        return DatabaseIdRange.createFromContentProviderResults(result, "relativeship/#");
    }
}
