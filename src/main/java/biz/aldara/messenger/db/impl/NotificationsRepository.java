/*
 * Writes one page of notifications for an account as a single content-provider batch: an optional
 * wipe of the stored notifications, then the owners' rows, then one insert per notification. The
 * batch results become the DatabaseIdRange that is returned, and any failure of the batch is
 * rethrown unchecked.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.interfaces.INotificationsRepository;
import biz.aldara.messenger.providers.MessengerContentProvider;

import java.util.ArrayList;
import java.util.List;

class NotificationsRepository extends AbsRepository implements INotificationsRepository {

    NotificationsRepository(AppRepositories base) {
        super(base);
    }

    /**
     * Each notification is kept whole as JSON beside its type and date.
     */
    @Override
    public DatabaseIdRange insertNotifications(int accountId, List<VkApiBaseNotification> notifications,
                                               List<VKApiOwner> owners, boolean clearOld) {
        Uri uri = MessengerContentProvider.getNotificationsContentUriFor(accountId);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete has no selection, so it removes every stored notification of this account
        // before the new rows go in.
        if (clearOld) {
            operations.add(ContentProviderOperation.newDelete(uri).build());
        }

        // Owners go into the same batch with clearing off, so owners stored earlier stay.
        operations.addAll(operationsForInsertOwners(accountId, owners, false));

        for (VkApiBaseNotification notification : notifications) {
            ContentValues cv = new ContentValues();
            cv.put("type", notification.type);
            cv.put("date", notification.date);
            cv.put("content", GSON.toJson(notification));
            operations.add(ContentProviderOperation.newInsert(uri).withValues(cv).build());
        }

        try {
            return DatabaseIdRange.createFromContentProviderResults(applyBatch(operations), "notifications/#");
        } catch (Exception e) {
            // Checked batch failures reach the caller as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
