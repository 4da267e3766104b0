/*
 * A new-comment notification on a post: comment_of is the post and comment is the new comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCreateCommentNotification;

public class VkApiCommentPostNotification extends VkApiBaseCreateCommentNotification {

    public VKApiPost comment_of;
}
