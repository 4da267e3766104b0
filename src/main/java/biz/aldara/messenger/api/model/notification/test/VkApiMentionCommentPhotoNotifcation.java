/*
 * A mention in a comment under a photo; comment_of is that photo and where is the comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.notification.base.VkApiMentionCommentNotification;

public class VkApiMentionCommentPhotoNotifcation extends VkApiMentionCommentNotification {

    public VKApiPhoto comment_of;
}
