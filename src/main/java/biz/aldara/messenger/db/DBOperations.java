/*
 * Builds lists of ContentProviderOperation that store users and groups for one account; nothing is
 * written here, so the caller has to apply the list as a batch. Each method resolves the account's
 * table URIs through MessengerContentProvider, then turns every owner into insert operations whose
 * values come from the column helpers.
 */
package biz.aldara.messenger.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.column.GroupColumns;
import biz.aldara.messenger.db.column.UserColumns;
import biz.aldara.messenger.providers.MessengerContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch operations that store owners. They are plain inserts: the provider replaces a row that
 * has the same _id, so an owner stored before is merged.
 */
public class DBOperations {

    /**
     * Private constructor: the class only offers static builders.
     */
    private DBOperations() {
    }

    /**
     * Builds one insert per user, using the full row from UserColumns.getCV; an empty list gives
     * an empty list of operations, and a null list throws at size().
     */
    public static List<ContentProviderOperation> getUsersMergeOperation(int accountId, List<VKApiUser> users) {
        Uri uri = MessengerContentProvider.getUserContentUriFor(accountId);
        List<ContentProviderOperation> operations = new ArrayList<>(users.size());
        for (VKApiUser user : users) {
            // getCV sets the user id as _id, which is what lets the provider match and replace a
            // user stored before.
            operations.add(ContentProviderOperation.newInsert(uri).withValues(UserColumns.getCV(user)).build());
        }

        return operations;
    }

    /**
     * Writes each group's row in groups and its status in groups_det.
     */
    public static List<ContentProviderOperation> getGroupsMergeOperation(int accountId, List<VKApiCommunity> groups) {
        Uri uri = MessengerContentProvider.getGroupsContentUriFor(accountId);
        Uri detUri = MessengerContentProvider.getGroupsDetContentUriFor(accountId);
        // Each group gives two operations, the groups row and then its groups_det row, so the
        // capacity is doubled; for 3 groups the list holds 6 operations in the order g1, g1
        // details, g2, g2 details, g3, g3 details.
        List<ContentProviderOperation> operations = new ArrayList<>(groups.size() * 2);
        for (VKApiCommunity group : groups) {
            operations.add(ContentProviderOperation.newInsert(uri).withValues(GroupColumns.getCV(group)).build());

            ContentValues det = new ContentValues();
            // The details row uses the group id as its _id, so it lines up with the groups row
            // written just before and is replaced the same way on a later merge.
            det.put(BaseColumns._ID, group.id);
            det.put("status", group.status);
            operations.add(ContentProviderOperation.newInsert(detUri).withValues(det).build());
        }

        return operations;
    }
}
