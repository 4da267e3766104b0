/*
 * A new-comment notification on a photo: comment_of is the photo and comment is the new comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCreateCommentNotification;

public class VkApiCommentPhotoNotification extends VkApiBaseCreateCommentNotification {

    public VKApiPhoto comment_of;
}
