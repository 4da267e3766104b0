/*
 * Base class that every repository in this package extends. It holds the AppRepositories instance
 * it was built with, and reaches the application context and content resolver through it on each
 * call. Subclasses build ContentProviderOperation lists, often starting from
 * operationsForInsertOwners, and run them with applyBatch against the app's content provider
 * authority. The string and integer helpers read single cursor columns by name.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.DBOperations;
import biz.aldara.messenger.providers.MessengerContentProvider;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the repositories: the context, the content resolver and shared helpers.
 */
abstract class AbsRepository {

    /**
     * One shared Gson instance for subclasses that serialize values into columns, such as message
     * extras.
     */
    protected static final Gson GSON = new Gson();

    private final AppRepositories base;

    AbsRepository(AppRepositories base) {
        this.base = base;
    }

    AppRepositories getBase() {
        return base;
    }

    Context getContext() {
        return base.getContext();
    }

    ContentResolver getContentResolver() {
        return base.getContext().getContentResolver();
    }

    /**
     * Merge operations for the users and communities among owners.
     */
    Collection<ContentProviderOperation> operationsForInsertOwners(int accountId, List<? extends VKApiOwner> owners,
                                                                   boolean clearBeforeInsert) {
        // Every owner that is not a VKApiUser is cast to VKApiCommunity, so the list must hold
        // only users and communities; any other subtype throws ClassCastException here.
        List<VKApiUser> users = new ArrayList<>();
        List<VKApiCommunity> groups = new ArrayList<>();
        for (VKApiOwner owner : owners) {
            if (owner instanceof VKApiUser) {
                users.add((VKApiUser) owner);
            } else {
                groups.add((VKApiCommunity) owner);
            }
        }

        List<ContentProviderOperation> operations = new ArrayList<>();
        // The deletes go in before the merges, so when the batch runs in order they empty the
        // account's user and group tables and leave the merged rows in place.
        if (clearBeforeInsert) {
            operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserContentUriFor(accountId)).build());
            operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getGroupsContentUriFor(accountId)).build());
        }

        operations.addAll(DBOperations.getUsersMergeOperation(accountId, users));
        operations.addAll(DBOperations.getGroupsMergeOperation(accountId, groups));
        return operations;
    }

    ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws Exception {
        return getContentResolver().applyBatch(MessengerContentProvider.AUTHORITY, operations);
    }

    static String string(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor's projection lacks
        // the column, instead of reading a wrong index.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }
}
