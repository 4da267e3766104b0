/*
 * Reads and writes the users and communities that content refers to, kept in per-account
 * content-provider tables. The sign of an owner id picks the table to query, and
 * findOwnersAnywhere repeats that single lookup for a set of ids. Writes go through the inherited
 * owner batch operations.
 */
package biz.aldara.messenger.db.impl;

import android.database.Cursor;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.interfaces.IOwnersRepository;
import biz.aldara.messenger.model.OwnerBundle;
import biz.aldara.messenger.model.SparseArrayOwnersBundle;
import biz.aldara.messenger.providers.MessengerContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class OwnersRepository extends AbsRepository implements IOwnersRepository {

    OwnersRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public VKApiOwner findOwnerById(int accountId, int ownerId, boolean withDetails) {
        // Communities are stored under positive ids, so a negative owner id is flipped: owner -25
        // reads group row 25.
        if (ownerId < 0) {
            return findCommunity(accountId, -ownerId);
        }

        VKApiUser user = null;
        try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getUserContentUriFor(accountId),
                null, "_id = ?", new String[]{String.valueOf(ownerId)}, null)) {
            // Only the first matching row is read; no row leaves user null, so the details step
            // below is skipped.
            if (cursor != null && cursor.moveToNext()) {
                user = new VKApiUser();
                user.id = ownerId;
                user.first_name = string(cursor, "first_name");
                user.last_name = string(cursor, "last_name");
                // Flags are stored as integers, and only 1 counts as true.
                user.online = integer(cursor, "online") == 1;
                user.online_mobile = integer(cursor, "online_mobile") == 1;
                user.photo_50 = string(cursor, "photo_50");
                user.photo_100 = string(cursor, "photo_100");
                user.photo_200 = string(cursor, "photo_200");
                user.status = string(cursor, "user_status");
                user.screen_name = string(cursor, "screen_name");
            }
        }

        // Details come from a second table and only for a found user; a community never gets them,
        // since it has already returned above.
        if (user != null && withDetails) {
            try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getUserDetContentUriFor(accountId),
                    null, "_id = ?", new String[]{String.valueOf(ownerId)}, null)) {
                if (cursor != null && cursor.moveToNext()) {
                    user.bdate = string(cursor, "bdate");
                    user.home_town = string(cursor, "home_town");
                    user.site = string(cursor, "site");
                    user.about = string(cursor, "about");
                    user.relation = integer(cursor, "relation");
                }
            }
        }

        return user;
    }

    /**
     * Builds a community from its row in the account's groups table, or returns null when the
     * cursor or the row is missing.
     */
    private VKApiCommunity findCommunity(int accountId, int groupId) {
        try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getGroupsContentUriFor(accountId),
                null, "_id = ?", new String[]{String.valueOf(groupId)}, null)) {
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }

            VKApiCommunity community = new VKApiCommunity();
            community.id = groupId;
            community.name = string(cursor, "name");
            community.screen_name = string(cursor, "screen_name");
            community.type = string(cursor, "type");
            community.photo_50 = string(cursor, "photo_50");
            community.photo_100 = string(cursor, "photo_100");
            community.photo_200 = string(cursor, "photo_200");
            return community;
        }
    }

    @Override
    public void insertOwnersData(int accountId, List<? extends VKApiOwner> owners, boolean clearBeforeInsert) {
        try {
            // All owner operations run as one batch, and clearBeforeInsert is handed to the
            // operation builder unchanged; checked failures are rethrown as IllegalStateException.
            applyBatch(new ArrayList<>(operationsForInsertOwners(accountId, owners, clearBeforeInsert)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public OwnerBundle findOwnersAnywhere(int accountId, Collection<Integer> ids) {
        // The bundle is sized for the number of ids, but ids with no stored row are left out, so
        // it may hold fewer owners.
        SparseArrayOwnersBundle bundle = new SparseArrayOwnersBundle(ids.size());
        for (int id : ids) {
            // Each id costs one query, with details always off.
            VKApiOwner owner = findOwnerById(accountId, id, false);
            if (owner != null) {
                bundle.putAll(Collections.singletonList(owner));
            }
        }
        return bundle;
    }
}
