/*
 * Loads a user's profile by id from the API and caches it in the content provider, then returns
 * the row read back through the owners repository. Without the full-info flag, only the main user
 * row is inserted. With it, the code also fetches the profiles of the user's relatives and partner
 * and the communities named in the careers; a failure in either fetch is ignored. saveFullUser
 * then writes everything in one applyBatch. When the API returns no user, a placeholder named
 * DELETED is returned and the database is not touched.
 */
package biz.aldara.messenger.service.operations.users;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiCareer;
import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiMilitary;
import biz.aldara.messenger.api.model.VKApiSchool;
import biz.aldara.messenger.api.model.VKApiUniversity;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.DBOperations;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.column.AudiosColumns;
import biz.aldara.messenger.db.column.UserCareerColumns;
import biz.aldara.messenger.db.column.UserColumns;
import biz.aldara.messenger.db.column.UserMilitaryColumns;
import biz.aldara.messenger.db.column.UserRelativesColumns;
import biz.aldara.messenger.db.column.UserSchoolColumns;
import biz.aldara.messenger.db.column.UserUniversitiesColumns;
import biz.aldara.messenger.db.column.UsersDetColumns;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserDataOperation extends AbsApiOperation {

    /**
     * Boolean request extra that selects the full save path, including relatives, careers, schools
     * and related groups, instead of the single user-row insert.
     */
    public static final String EXTRA_FULL_INFO = "full_info";

    private static final String TAG = UserDataOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String fields = request.getString("fields");
        boolean fullInfo = request.getBoolean(EXTRA_FULL_INFO);
        // uid is used twice: for the API call and again to read the stored owner back at the end.
        int uid = request.getInt("user_id");

        VKApiUser user = Apis.get().vkDefault(accountId)
                .users()
                .getUserWallInfo(uid, fields, null)
                .blockingGet();

        if (Objects.isNull(user)) {
            // no data returned: hand back a placeholder marked as deleted
            user = new VKApiUser();
            // The placeholder is returned straight away, so it is never saved and the repository
            // read below is skipped.
            user.id = uid;
            user.first_name = "DELETED";
            user.last_name = "DELETED";

            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            return bundle;
        }

        Logger.d(TAG, "response: " + user);

        if (fullInfo) {
            // The set is never null, only possibly empty, which is why safeIsEmpty guards the
            // extra request.
            Set<Integer> relativesIds = findVkRelativesIds(user);
            Logger.d(TAG, "relativesIds: " + relativesIds);

            List<VKApiUser> relativesUsers = null;

            if (!Utils.safeIsEmpty(relativesIds)) {
                try {
                    // If this call throws, relativesUsers stays null. saveFullUser then skips the
                    // relative profile rows, and the partner falls back to a name-only row.
                    relativesUsers = Apis.get().vkDefault(accountId)
                            .users()
                            .get(relativesIds, null,
                                    "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend",
                                    null)
                            .blockingGet();
                } catch (Exception e) {
                    //ignored
                }
            }

            // findCareerGroupIds returns null, not an empty set, when no career has a positive
            // group_id, so this null check is the only guard.
            Set<Integer> groupsIds = findCareerGroupIds(user);
            Logger.d(TAG, "groupsIds: " + groupsIds);

            List<VKApiCommunity> groups = null;

            if (groupsIds != null) {
                try {
                    // A failure here leaves groups null, and saveFullUser then queues no group
                    // merge.
                    groups = Apis.get()
                            .vkDefault(accountId)
                            .groups()
                            .getById(groupsIds, null, null,
                                    "name, screen_name, is_closed, is_admin, admin_level, is_member, member_status, type, photo_50, photo_100, photo_200")
                            .blockingGet();
                } catch (Exception e) {
                    //ignored
                }
            }

            saveFullUser(context, accountId, user, relativesUsers, groups);

        } else {
            // The short path writes only the main user row; detail, career, school and other
            // related tables are left as they were.
            context.getContentResolver()
                    .insert(MessengerContentProvider.getUserContentUriFor(accountId),
                            UserColumns.getCV(user));
        }

        Bundle bundle = new Bundle();

        // The bundle gets the owner as stored in the database, not the raw API object. The cast
        // expects the owners repository to hand back a VKApiUser for this id.
        VKApiUser userFromDb = (VKApiUser) Repositories.getInstance()
                .owners()
                .findOwnerById(accountId, uid, true);
        bundle.putParcelable("user", userFromDb);
        return bundle;
    }

    /**
     * Collects the positive ids of the relatives and the relation partner; ids of zero or below
     * are skipped. For example, relatives 5, 0 and 5 with partner 7 give {5, 7}, because the set
     * drops the duplicate.
     */
    private static Set<Integer> findVkRelativesIds(VKApiUser user) {
        Set<Integer> ids = new HashSet<>();

        if (user.relatives != null) {
            for (VKApiUser.Relative relative : user.relatives) {
                if (relative.id > 0) {
                    ids.add(relative.id);
                }
            }
        }

        if (user.relation_partner != null) {
            if (user.relation_partner.id > 0) {
                ids.add(user.relation_partner.id);
            }
        }

        return ids;
    }

    /**
     * The set is created lazily, so the result is null unless at least one career has a positive
     * group_id. For example, careers with group_id 0 and 0 give null, while 12 and 12 give {12}.
     */
    private static Set<Integer> findCareerGroupIds(VKApiUser apiUser) {
        Set<Integer> ids = null;

        if (apiUser.careers != null) {
            for (VKApiCareer career : apiUser.careers) {
                if (career.group_id > 0) {
                    if (ids == null) {
                        ids = new HashSet<>();
                    }

                    ids.add(career.group_id);
                }
            }
        }

        return ids;
    }

    /**
     * Queues operations in a fixed order and runs them in one applyBatch: main user row, details
     * row, status audio, partner, then each related list, then relative profiles and finally the
     * group merge. Each of careers, militaries, relatives, universities and schools is a delete of
     * all rows with this user_id followed by inserts. The list is therefore replaced rather than
     * appended, and a null list from the API leaves that table empty for the user.
     */
    private void saveFullUser(Context context, int aid, VKApiUser user, List<VKApiUser> relativesUsers,
                              List<VKApiCommunity> groups) throws RemoteException, OperationApplicationException {
        long start = System.currentTimeMillis();

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        Uri uriUsers = MessengerContentProvider.getUserContentUriFor(aid);

        operations.add(ContentProviderOperation.newInsert(uriUsers)
                .withValues(UserColumns.getCV(user))
                .build());

        operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserDetContentUriFor(aid))
                .withValues(UsersDetColumns.getCV(user))
                .build());

        // сохраняем аудиозаписи статуса
        if (user.status_audio != null) {
            operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getAudiosContentUriFor(aid))
                    .withValues(AudiosColumns.getCV(user.status_audio))
                    .build());
        }

        // сохраняем партнера
        if (user.relation_partner != null) {
            // contains relies on VKApiUser equality. If the partner is among the fetched
            // relatives, the loop over relativesUsers later writes a full row for them, so no
            // name-only row is queued here.
            boolean is_added = relativesUsers != null && relativesUsers.contains(user.relation_partner);

            if (!is_added) {
                // This query runs immediately, outside the batch. An existing row gets only its
                // first and last name updated, so its other cached columns are kept. A missing row
                // is inserted with names only.
                if (isUserExist(context, aid, user.relation_partner.id)) {
                    operations.add(ContentProviderOperation.newUpdate(uriUsers)
                            .withValues(UserColumns.getFirstLastNameOnlyCv(user.relation_partner))
                            .withSelection(BaseColumns._ID + " = ?", new String[]{String.valueOf(user.relation_partner.id)})
                            .build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(uriUsers)
                            .withValues(UserColumns.getFirstLastNameOnlyCv(user.relation_partner))
                            .build());
                }
            }
        }

        // удаляем карьеру
        operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserCareerContentUriFor(aid))
                .withSelection("user_id = ?", new String[]{String.valueOf(user.id)})
                .build());

        //добавляем карьеру
        if (user.careers != null) {
            // Each row is tagged with user.id so the delete queued just above matches it on the
            // next full save.
            for (VKApiCareer career : user.careers) {
                operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserCareerContentUriFor(aid))
                        .withValues(UserCareerColumns.getCV(career, user.id))
                        .build());
            }
        }

        // удаляем военную хуйню
        operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserMilitaryContentUriFor(aid))
                .withSelection("user_id = ?", new String[]{String.valueOf(user.id)})
                .build());

        //добавляем военную хуйню
        if (user.militaries != null) {
            // Same replace pattern as careers, keyed by user.id.
            for (VKApiMilitary military : user.militaries) {
                operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserMilitaryContentUriFor(aid))
                        .withValues(UserMilitaryColumns.getCV(military, user.id))
                        .build());
            }
        }

        // удаляем родиков
        operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserRelativesContentUriFor(aid))
                .withSelection("user_id = ?", new String[]{String.valueOf(user.id)})
                .build());

        //добавляем родиков
        if (user.relatives != null) {
            // These are the raw relative entries, zero ids included; only the profile fetch
            // filtered to positive ids.
            for (VKApiUser.Relative relative : user.relatives) {
                operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserRelativesContentUriFor(aid))
                        .withValues(UserRelativesColumns.getCV(relative, user.id))
                        .build());
            }
        }

        // удаляем универы
        operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserUniversitiesContentUriFor(aid))
                .withSelection("user_id = ?", new String[]{String.valueOf(user.id)})
                .build());

        //добавляем универы
        if (user.universities != null) {
            // Same replace pattern, keyed by user.id.
            for (VKApiUniversity university : user.universities) {
                operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserUniversitiesContentUriFor(aid))
                        .withValues(UserUniversitiesColumns.getCV(university, user.id))
                        .build());
            }
        }

        // удаляем школы
        operations.add(ContentProviderOperation.newDelete(MessengerContentProvider.getUserSchoolContentUriFor(aid))
                .withSelection("user_id = ?", new String[]{String.valueOf(user.id)})
                .build());

        //добавляем школы
        if (user.schools != null) {
            // Same replace pattern, keyed by user.id.
            for (VKApiSchool school : user.schools) {
                operations.add(ContentProviderOperation.newInsert(MessengerContentProvider.getUserSchoolContentUriFor(aid))
                        .withValues(UserSchoolColumns.getCV(school, user.id))
                        .build());
            }
        }

        // сохраняем инфу о родиках
        if (relativesUsers != null) {
            // Full user rows for the fetched relatives and partner go into the same user table as
            // the main user.
            for (VKApiUser relativesEntry : relativesUsers) {
                operations.add(ContentProviderOperation.newInsert(uriUsers)
                        .withValues(UserColumns.getCV(relativesEntry))
                        .build());
            }
        }

        // DBOperations supplies the merge operations for the fetched communities; a null or empty
        // list adds nothing.
        if (!Utils.safeIsEmpty(groups)) {
            operations.addAll(DBOperations.getGroupsMergeOperation(aid, groups));
        }

        // The batch runs in list order, so each delete lands before its inserts. RemoteException
        // and OperationApplicationException propagate out of execute.
        context.getContentResolver().applyBatch(MessengerContentProvider.AUTHORITY, operations);

        // Logs the time spent building and applying the batch, including the isUserExist query.
        long end = System.currentTimeMillis();
        Logger.d(TAG, "simple user save time=" + (end - start));
    }

    /**
     * Queries only the _ID column for _ID = uid and reports true when at least one row comes back.
     * A null cursor counts as not existing, and the cursor is closed before returning.
     */
    private boolean isUserExist(Context context, int aid, int uid) {
        Cursor cursor = context.getContentResolver()
                .query(MessengerContentProvider.getUserContentUriFor(aid),
                        new String[]{BaseColumns._ID}, BaseColumns._ID + " = ?",
                        new String[]{String.valueOf(uid)}, null);

        boolean isExist = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }

        return isExist;
    }
}
