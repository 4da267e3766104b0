/*
 * Base for notifications about a new comment, which it holds in the comment field.
 */
package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.VKApiComment;

public abstract class VkApiBaseCreateCommentNotification extends VkApiBaseNotification {

    public VKApiComment comment;
}
