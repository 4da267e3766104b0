/*
 * Marks messages as read, first in local storage through MessageHandler and then on the server,
 * and returns the server's boolean as a simple result. The messages may be given as explicit ids
 * or as a peer with a start id, and absent values are passed on as null.
 */
package biz.aldara.messenger.service.operations.message;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.fragment.MessageHandler;
import biz.aldara.messenger.service.IntArray;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class ReadMessageOperation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        IntArray ids = request.getParcelable("ids");
        Integer peerId = request.optInt("peer_id");
        Integer startId = request.optInt("start_id");

        List<Integer> integers = Objects.isNull(ids) ? null : ids.asList();

        // The local update runs before the API call, so local messages stay marked read even if
        // the network request then throws; the returned count is only logged.
        int count = MessageHandler.markMessagesAsRead(context, accountId, integers, peerId, startId);
        Logger.d("ReadMessageOperation", "count=" + count);

        boolean response = Apis.get()
                .vkDefault(accountId)
                .messages()
                .markAsRead(integers, peerId, startId)
                .blockingGet();

        return buildSimpleSuccessResult(response);
    }
}
