/*
 * Creates a group chat on the server from a list of user ids and a title, then inserts a dialog
 * row for it into the account's local dialogs table so the chat is listed locally at once. The new
 * chat id is returned under "chat_id".
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.db.column.DialogsColumns;
import biz.aldara.messenger.model.Peer;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.IntArray;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class CreateGroupChatOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        // The request must carry "user_ids"; it is turned into a list for the API call.
        IntArray userIds = request.getParcelable("user_ids");
        String title = request.getString("title");

        int chatId = Apis.get().vkDefault(accountId)
                .messages()
                .createChat(userIds.asList(), title)
                .blockingGet();

        // The server's chat id is turned into a Peer before the dialog row values are built.
        context.getContentResolver().insert(MessengerContentProvider.getDialogsContentUriFor(accountId),
                DialogsColumns.getCV(Peer.fromChatId(chatId), title, 0));

        Bundle response = new Bundle();
        response.putInt("chat_id", chatId);

        return response;
    }
}
