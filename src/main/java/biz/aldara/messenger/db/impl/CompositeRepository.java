/*
 * Collects content provider operations for dialogs, messages, owners and deletions in a Builder,
 * and runs them together through one applyBatch call. A caller gets a builder from createBuilder,
 * chains append calls, and passes it to apply. Nothing touches the database until the returned
 * Single is subscribed. Operations run in the order they were appended, so clears should be
 * appended before the inserts they must not remove.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VkApiDialog;
import biz.aldara.messenger.db.column.DialogsColumns;
import biz.aldara.messenger.db.column.MessageColumns;
import biz.aldara.messenger.db.interfaces.ICompositeRepository;
import biz.aldara.messenger.model.Peer;
import biz.aldara.messenger.providers.MessengerContentProvider;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes dialogs, messages and owners of several kinds in one batch.
 */
class CompositeRepository extends AbsRepository implements ICompositeRepository {

    CompositeRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public IBuilder createBuilder() {
        return new Builder();
    }

    @Override
    public Single<ContentProviderResult[]> apply(IBuilder builder) {
        // The cast means only builders from this class's createBuilder work; any other IBuilder
        // throws ClassCastException when the Single runs. The builder's list is read at
        // subscription, so appends made after apply but before subscribing are included.
        return Single.fromCallable(() -> applyBatch(((Builder) builder).operations));
    }

    private class Builder implements IBuilder {

        /**
         * Kept in append order; the inner class reaches operationsForInsertOwners of the enclosing
         * repository.
         */
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        /**
         * A chat dialog takes the title of its message.
         */
        @Override
        public IBuilder appendDialog(int accountId, VkApiDialog dialog) {
            // Peer.isChat decides the case: for a chat peer the message's title is stored, and for
            // any other peer the title column gets null.
            String title = Peer.isChat(dialog.message.peer_id) ? dialog.message.title : null;
            operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getDialogsContentUriFor(accountId))
                    .withValues(DialogsColumns.getCV(dialog.message.peer_id, title, dialog.unread))
                    .build());
            return this;
        }

        @Override
        public IBuilder appendOwners(int accountId, List<? extends VKApiOwner> owners, boolean clearBeforeInsert) {
            operations.addAll(operationsForInsertOwners(accountId, owners, clearBeforeInsert));
            return this;
        }

        @Override
        public IBuilder appendApiMessage(int accountId, VKApiMessage message) {
            operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getMessageContentUriFor(accountId))
                    .withValues(MessageColumns.getCV(message))
                    .build());
            return this;
        }

        @Override
        public IBuilder appendDialogsClear(int accountId) {
            // Deletes every dialog row of the account, so append it before the appendDialog calls
            // whose rows should survive.
            operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getDialogsContentUriFor(accountId)).build());
            return this;
        }

        /**
         * Messages with no server id yet (saved, not sent) stay.
         */
        @Override
        public IBuilder appendChatHistoryClear(int accountId, int peerId) {
            operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getMessageContentUriFor(accountId))
                    .withSelection("peer_id = ? AND original_id IS NOT NULL", new String[]{String.valueOf(peerId)})
                    .build());
            return this;
        }
    }
}
