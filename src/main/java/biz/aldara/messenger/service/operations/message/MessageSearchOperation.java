/*
 * Searches messages by text, optionally within one peer, then resolves every owner the found
 * messages refer to in a single repository lookup. Each API message is turned into a Message model
 * using those owners, and the list is returned under "messages".
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiMessage;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.model.Message;
import biz.aldara.messenger.model.OwnerBundle;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Utils;
import biz.aldara.messenger.util.VKOwnIds;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String query = request.getString("q");
        int offset = request.getInt("offset");
        int count = request.getInt("count");
        // Nullable, and passed to search as it is when the request has no peer_id.
        Integer peerId = request.optInt("peer_id");

        Items<VKApiMessage> response = Apis.get().vkDefault(accountId)
                .messages()
                .search(query, peerId, null, null, offset, count)
                .blockingGet();

        List<VKApiMessage> vkMessages = response.getItems();

        // Gathers the owner ids of all found messages so findOwnersAnywhere can load them in one
        // call rather than per message.
        final VKOwnIds ownIds = new VKOwnIds()
                .append(vkMessages);

        OwnerBundle ownerBundle = Repositories.getInstance()
                .owners()
                .findOwnersAnywhere(accountId, ownIds.getAll());

        // Capacity is sized from the number of found messages.
        ArrayList<Message> messages = new ArrayList<>(Utils.safeCountOf(vkMessages));
        for(VKApiMessage message : vkMessages){
            messages.add(Transforms.transform(accountId, message, 0, ownerBundle));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("messages", messages);
        return bundle;
    }
}
