package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;
import biz.aldara.messenger.db.DatabaseIdRange;

import java.util.List;

public interface INotificationsRepository extends IRepository {

    /**
     * Stores the notifications with their owners; clearOld removes the stored notifications first.
     */
    DatabaseIdRange insertNotifications(int accountId, List<VkApiBaseNotification> notifications,
                                        List<VKApiOwner> owners, boolean clearOld);
}
