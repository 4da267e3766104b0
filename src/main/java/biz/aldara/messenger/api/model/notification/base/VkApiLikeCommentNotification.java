/*
 * Extends VkApiUsersNotifcation with the liked comment; subclasses add what was commented on.
 */
package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.VKApiComment;
import biz.aldara.messenger.api.model.notification.test.VkApiUsersNotifcation;

public abstract class VkApiLikeCommentNotification extends VkApiUsersNotifcation {

    public VKApiComment liked;
}
