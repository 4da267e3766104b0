package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.VKApiComment;

/**
 * A notification; NotificationDtoAdapter picks the subclass from type.
 */
public abstract class VkApiBaseNotification {

    public String type;
    public long date;

    /**
     * The account's reply to it, when there is one.
     */
    public VKApiComment reply;
}
