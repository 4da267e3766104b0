/*
 * Removes a user from a chat through the VK API and, only when the server answers true, deletes
 * the row matching both chat_id and user_id from the account's chat-users content provider table.
 * The server's boolean is returned as the result.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class RemoveChatUserOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int chat_id = request.getInt("chat_id");
        int user_id = request.getInt("user_id");

        boolean response = Apis.get()
                .vkDefault(accountId)
                .messages()
                .removeChatUser(chat_id, user_id)
                .blockingGet();

        // On a false answer the local row is kept and the false result is still returned as a
        // simple result.
        if (response) {
            context.getContentResolver().delete(MessengerContentProvider.getChatUsersContentUriFor(accountId),
                    "chat_id = ? AND user_id = ?", new String[]{String.valueOf(chat_id), String.valueOf(user_id)});
        }

        return buildSimpleSuccessResult(response);
    }
}
