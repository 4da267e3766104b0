/*
 * Base for notifications that carry two comments, own_comment and feedback_comment, on top of the
 * base fields.
 */
package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.VKApiComment;

public abstract class VkApiBaseReplyCommentNotification extends VkApiBaseNotification {

    public VKApiComment own_comment;
    public VKApiComment feedback_comment;
}
