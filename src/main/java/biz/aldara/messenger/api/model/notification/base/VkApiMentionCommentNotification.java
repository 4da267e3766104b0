/*
 * Base for mentions made in a comment, holding that comment in where.
 */
package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.VKApiComment;

public abstract class VkApiMentionCommentNotification extends VkApiBaseNotification {

    public VKApiComment where;
}
