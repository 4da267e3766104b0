/*
 * A mention in a comment under a video; comment_of is that video and where is the comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.base.VkApiMentionCommentNotification;

public class VkApiMentionCommentVideoNotification extends VkApiMentionCommentNotification {

    public VKApiVideo comment_of;
}
