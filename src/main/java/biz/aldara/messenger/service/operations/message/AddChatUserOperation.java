/*
 * Adds a user to a group chat through the API, stores the membership in the account's chat_users
 * table only when the server reports success, and returns an AppChatUser built from owners already
 * in the repository. The model is built and returned even when the call fails, so callers must
 * check the "success" flag next to it. No network request is made for the user or the inviter
 * profile.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.interfaces.IOwnersRepository;
import biz.aldara.messenger.model.AppChatUser;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class AddChatUserOperation extends AbsApiOperation {

    /**
     * Bundle key under which the built AppChatUser is returned.
     */
    public static final String EXTRA_CHAT_USER = "chat_user";

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int chatId = request.getInt("chat_id");
        int userId = request.getInt("user_id");

        boolean success = Apis.get().vkDefault(accountId)
                .messages()
                .addChatUser(chatId, userId)
                .blockingGet();

        // save to database
        if (success) {
            save(context, accountId, chatId, userId);
        }

        // return the new-user model
        IOwnersRepository repository = Repositories.getInstance().owners();
        VKApiUser user = (VKApiUser) repository.findOwnerById(accountId, userId, false);
        // The inviter is the current account itself, looked up with accountId as the owner id.
        VKApiUser invitator = (VKApiUser) repository.findOwnerById(accountId, accountId, false);

        AppChatUser chatUser = new AppChatUser();
        chatUser.user = user;
        chatUser.invited = invitator;
        // Matches the invited_by and type values that save writes to the database row.
        chatUser.invited_by = accountId;
        chatUser.type = "profile";

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CHAT_USER, chatUser);
        bundle.putBoolean("success", success);

        SystemClock.sleep(1000);

        return bundle;
    }

    /**
     * Inserts one chat_users row; aid is both the account whose table gets the row and the member
     * recorded as inviter.
     */
    private void save(Context context, int aid, int chatId, int userId) {
        ContentValues cv = new ContentValues();
        cv.put("chat_id", chatId);
        cv.put("user_id", userId);
        cv.put("invited_by", aid);
        cv.put("type", "profile");

        Uri uri = MessengerContentProvider.getChatUsersContentUriFor(aid);
        context.getContentResolver().insert(uri, cv);
    }
}
