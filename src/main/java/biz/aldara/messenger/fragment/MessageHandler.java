package biz.aldara.messenger.fragment;

import android.content.ContentValues;
import android.content.Context;

import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.response.MessageHistoryResponse;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.interfaces.ICompositeRepository;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores what message requests bring back.
 */
public class MessageHandler {

    /**
     * Stores a page of a peer's history with its owners in one batch. The newest page (reversed)
     * replaces the stored history of the peer.
     */
    public static void saveMessageHistory(int accountId, MessageHistoryResponse response, int peerId, boolean reversed,
                                          List<VKApiOwner> owners) {
        ICompositeRepository composite = Repositories.getInstance().composite();
        ICompositeRepository.IBuilder builder = composite.createBuilder();
        if (reversed) {
            builder.appendChatHistoryClear(accountId, peerId);
        }

        if (owners != null) {
            builder.appendOwners(accountId, owners, false);
        }

        for (VKApiMessage message : response.messages) {
            builder.appendApiMessage(accountId, message);
        }

        composite.apply(builder).blockingGet();
    }

    /**
     * Marks stored incoming messages read: the given ones (ids the API gave), or else the peer's up
     * to startId (all of them without it). Answers how many were marked.
     */
    public static int markMessagesAsRead(Context context, int accountId, List<Integer> ids, Integer peerId, Integer startId) {
        String selection;
        List<String> args = new ArrayList<>();
        if (ids != null) {
            selection = "original_id IN (" + Utils.placeholders(ids.size()) + ")";
            Collections.addAll(args, Utils.toArgs(ids));
        } else {
            selection = "peer_id = ?" + (startId == null ? "" : " AND original_id <= ?");
            args.add(String.valueOf(peerId));
            if (startId != null) {
                args.add(String.valueOf(startId));
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("read_state", true);
        return context.getContentResolver().update(MessengerContentProvider.getMessageContentUriFor(accountId), cv,
                selection + " AND out = 0 AND read_state = 0", args.toArray(new String[0]));
    }
}
