/*
 * Extends the base reply-comment notification with a VKApiPhoto, held in the field comments_of,
 * for Gson to fill.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseReplyCommentNotification;

public class VkApiReplyPhotoCommentNotification extends VkApiBaseReplyCommentNotification {

    public VKApiPhoto comments_of;
}
