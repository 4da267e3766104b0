/*
 * A mention in a comment under a post; comment_of is that post and where is the comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiMentionCommentNotification;

public class VkApiMentionCommentPostNotification extends VkApiMentionCommentNotification {

    public VKApiPost comment_of;
}
