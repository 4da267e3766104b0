/*
 * Extends the base reply-comment notification with a VKApiVideo, held in the field comments_of,
 * for Gson to fill.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseReplyCommentNotification;

public class VkApiReplyVideoCommentNotification extends VkApiBaseReplyCommentNotification {

    public VKApiVideo comments_of;
}
