/*
 * Marks a user as a favorite on the server for the given account, then records the same user in
 * the local fave-users table through the content provider. The success flag from the server is
 * what the operation returns.
 */
package biz.aldara.messenger.service.operations.fave;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.db.column.FaveUsersColumns;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class FaveAddUserOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int userId = request.getInt("user_id");

        boolean success = Apis.get().vkDefault(accountId)
                .fave()
                .addUser(userId)
                .blockingGet();

        // A false reply skips the local insert, so the table never lists a user the server did not
        // accept.
        if (success) {
            ContentResolver cr = context.getContentResolver();
            cr.insert(MessengerContentProvider.getFaveUsersContentUriFor(accountId), FaveUsersColumns.buildCV(userId));
        }

        return buildSimpleSuccessResult(success);
    }
}
