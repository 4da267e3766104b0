/*
 * Loads one page of a conversation's message history from the VK API and then either persists it
 * or returns it as models, depending on the request's mode. The request supplies peer, offset,
 * count, an optional start message id and the mode, and the API call blocks until it completes.
 * The owner ids referenced by the messages are collected once and used by both branches to resolve
 * authors. The bundle always carries end_of_content and count, and in GET_ONLY mode it also
 * carries the parcelled message list.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.response.MessageHistoryResponse;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.fragment.MessageHandler;
import biz.aldara.messenger.interactor.IOwnersInteractor;
import biz.aldara.messenger.interactor.InteractorFactory;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.OwnerBundle;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.VKOwnIds;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class MessagesGetHistoryOperation extends AbsApiOperation {

    private static final String TAG = MessagesGetHistoryOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {

        int peerId = request.getInt("peer_id");
        int offset = request.getInt("offset");
        int count = request.getInt("count");
        Integer startMessageId = request.optInt("start_message_id");
        int mode = request.getInt("mode");

        // reversed is true exactly when no start_message_id was supplied, and it is handed to
        // saveMessageHistory to choose how the page is stored.
        boolean reversed = startMessageId == null;

        Logger.d(TAG, "peerId: " + peerId + ", offset: " + offset + ", count: " + count + ", startMessageId: " + startMessageId);

        MessageHistoryResponse response = Apis.get()
                .vkDefault(accountId)
                .messages()
                .getHistory(offset, count, peerId, startMessageId, false)
                .blockingGet();

        VKOwnIds ids = new VKOwnIds().append(response.messages);

        Bundle bundle = new Bundle();
        // A page shorter than requested means nothing more is left, e.g. count 20 with 13 messages
        // returned sets end_of_content to true; an empty response sets it too unless count was 0.
        bundle.putBoolean("end_of_content", response.messages.size() < count);
        bundle.putInt("count", response.messages.size());

        switch (mode) {
            case Mode.PERSIST:
                IOwnersInteractor ownersInteractor = InteractorFactory.createOwnerInteractor();
                // Owners are fetched from the network only when at least one id was collected,
                // otherwise null is passed to saveMessageHistory; the two strings are the field
                // lists asked for users and for groups.
                List<VKApiOwner> owners = ids.isEmpty() ? null : ownersInteractor.getOwnersActualData(accountId, ids.getAll(),
                        "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend",
                        "name, screen_name, is_closed, is_admin, admin_level, is_member, member_status, type, photo_50, photo_100, photo_200").blockingGet();
                MessageHandler.saveMessageHistory(accountId, response, peerId, reversed, owners);
                break;

            case Mode.GET_ONLY:
                ArrayList<Message> messages = new ArrayList<>(response.messages.size());
                // GET_ONLY resolves owners from the local repository instead of the network and
                // stores nothing.
                OwnerBundle owners2 = Repositories.getInstance().owners().findOwnersAnywhere(accountId, ids.getAll());

                for (VKApiMessage dbo : response.messages) {
                    Message model = Transforms.transform(accountId, dbo, 0, owners2);
                    messages.add(model);
                }

                bundle.putParcelableArrayList("messages", messages);
                break;
        }

        return bundle;
    }

    /**
     * Values of the request's "mode" int; any other value matches neither case, so the bundle
     * holds only end_of_content and count.
     */
    public static class Mode {
        public static final int PERSIST = 1;
        public static final int GET_ONLY = 2;
    }
}
