/*
 * Extends the base reply-comment notification with a VKApiPost, held in the field comments_of, for
 * Gson to fill.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseReplyCommentNotification;

public class VkApiReplyWallCommentNotification extends VkApiBaseReplyCommentNotification {

    public VKApiPost comments_of;
}
