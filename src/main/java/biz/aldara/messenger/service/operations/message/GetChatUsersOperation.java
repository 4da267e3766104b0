/*
 * Loads the members of one or several chats from the API, stores their profiles in the owners
 * repository, and replaces each returned chat's member rows in the local chat_users table. The
 * deletes and inserts are queued per chat and run together in one applyBatch at the end. Results
 * reach callers only through the database, since execute returns null.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.ChatUserDto;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.column.ChatUsersColumns;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.IntArray;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GetChatUsersOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        // When chat_id gives null, the chat_ids array is used instead, so one of the two must be
        // supplied.
        Integer chatId = request.optInt("chat_id");
        IntArray chatIds = request.getParcelable("chat_ids");
        String fields = "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend";

        String nameCase = request.getString("name_case");

        final Map<Integer, List<ChatUserDto>> response = Apis.get().vkDefault(accountId)
                .messages()
                .getChatUsers(Objects.isNull(chatId) ? chatIds.asList() : Collections.singletonList(chatId),fields, nameCase)
                        .blockingGet();

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        Uri uri = MessengerContentProvider.getChatUsersContentUriFor(accountId);
        ArrayList<VKApiUser> users = new ArrayList<>();
        for(Map.Entry<Integer, List<ChatUserDto>> entry : response.entrySet()){
            int cid = entry.getKey();

            // The delete is queued before that chat's inserts, so members no longer returned for
            // the chat are removed and the batch runs in this order.
            operations.add(ContentProviderOperation.newDelete(uri)
                            .withSelection("chat_id = ?", new String[]{String.valueOf(cid)})
                                    .build());

            for(ChatUserDto apiChatUserEntry : entry.getValue()){
                operations.add(ContentProviderOperation.newInsert(uri)
                        .withValues(ChatUsersColumns.getCV(cid, apiChatUserEntry))
                                .build());

                // A user who belongs to several chats is stored once; contains relies on
                // VKApiUser.equals.
                if(!users.contains(apiChatUserEntry.user)){
                    users.add(apiChatUserEntry.user);
                }
            }
        }

        if(!users.isEmpty()){
            // Profiles are written before the batch is applied, and skipped when no chat had
            // members.
            Repositories.getInstance().owners().insertOwnersData(accountId, users, false);
        }

        // One applyBatch call; any failure throws out of execute.
        context.getContentResolver().applyBatch(MessengerContentProvider.AUTHORITY, operations);
        return null;
    }
}
