/*
 * Fetches a page of notifications and stores them, together with their related owners, in the
 * notifications repository, then returns the next-page cursor and the database id range that was
 * written. An empty or absent start_from marks the first page and is passed to the repository as
 * clearOld. Groups and profiles are merged into one owner list before the insert.
 */
package biz.aldara.messenger.service.operations.notification;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.api.model.response.NotificationsResponse;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class NotificationGetOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int count = request.getInt("count");
        String startFrom = request.getString("start_from");
        boolean clearOld = Utils.safeIsEmpty(startFrom);

        NotificationsResponse response = Apis.get()
                .vkDefault(accountId)
                .notifications()
                .get(count, startFrom, null, null, null)
                .blockingGet();

        // Either groups or profiles may be null, so the capacity comes from a null-tolerant count
        // and each list is added only when present.
        List<VKApiOwner> owners = new ArrayList<>(Utils.safeCountOfMultiple(response.groups, response.profiles));

        if (Objects.nonNull(response.groups)) {
            owners.addAll(response.groups);
        }

        if (Objects.nonNull(response.profiles)) {
            owners.addAll(response.profiles);
        }

        List<VkApiBaseNotification> dtos = new ArrayList<>(Utils.safeCountOf(response.notifications));

        // Null entries are skipped, and a null notifications list leaves dtos empty, which is
        // still passed to insertNotifications.
        if (Objects.nonNull(response.notifications)) {
            for (VkApiBaseNotification dto : response.notifications) {
                if (Objects.nonNull(dto)) {

                    // replies are attributed to the current account
                    if (dto.reply != null) {
                        dto.reply.from_id = accountId;
                    }

                    dtos.add(dto);
                }
            }
        }

        DatabaseIdRange range = Repositories.getInstance()
                .notifications()
                .insertNotifications(accountId, dtos, owners, clearOld);

        Bundle bundle = new Bundle();
        // next_from is copied unchanged from the response, and range is whatever
        // insertNotifications returned.
        bundle.putString("next_from", response.nextFrom);
        bundle.putParcelable("range", range);
        return bundle;
    }
}
