/*
 * Asks the VK API to mark the account's notifications as viewed and reports success only when the
 * returned integer is exactly 1; any other value gives a failed simple result.
 */
package biz.aldara.messenger.service.operations.notification;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class NotificationsMarkAsViewedOperation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int response = Apis.get()
                .vkDefault(accountId)
                .notifications()
                .markAsViewed()
                .blockingGet();

        return buildSimpleSuccessResult(response == 1);
    }
}
