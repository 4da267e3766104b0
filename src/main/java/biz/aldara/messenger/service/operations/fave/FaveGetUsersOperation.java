/*
 * Loads one page of favorite users and writes them locally in a single content-provider batch. The
 * batch holds the fave-users link rows and then a merge of the user records. For page 0 the batch
 * opens with a delete of the account's fave-users rows, so after a refresh the table holds only
 * users fetched since then. The Bundle reports only whether the list has ended.
 */
package biz.aldara.messenger.service.operations.fave;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.DBOperations;
import biz.aldara.messenger.db.column.FaveUsersColumns;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class FaveGetUsersOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int count = request.getInt("count");
        int offset = request.getInt("offset");

        List<VKApiUser> users = Apis.get().vkDefault(accountId)
                .fave()
                .getUsers(offset, count, "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend")
                .blockingGet().getItems();

        Uri modifyUri = MessengerContentProvider.getFaveUsersContentUriFor(accountId);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        if (offset == 0) {
            // This delete is added before any insert, so within the batch it runs first and does
            // not remove the rows of this page.
            operations.add(ContentProviderOperation.newDelete(modifyUri).build());
        }

        for (VKApiUser user : users) {
            operations.add(ContentProviderOperation.newInsert(modifyUri).withValues(FaveUsersColumns.buildCV(user.id)).build());
        }

        // The user merge operations follow the link inserts, so the user data is written in the
        // same batch.
        operations.addAll(DBOperations.getUsersMergeOperation(accountId, users));

        if (!Utils.safeIsEmpty(operations)) {
            context.getContentResolver().applyBatch(MessengerContentProvider.AUTHORITY, operations);
        }

        Bundle bundle = new Bundle();
        // A page shorter than requested marks the end. Asking for 50 and getting 30 sets true;
        // getting exactly 50 leaves false, and one more request may then return nothing.
        bundle.putBoolean("end_of_content", count > users.size());
        return bundle;
    }
}
