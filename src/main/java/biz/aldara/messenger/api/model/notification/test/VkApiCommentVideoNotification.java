/*
 * A new-comment notification on a video: comment_of is the video and comment is the new comment.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCreateCommentNotification;

public class VkApiCommentVideoNotification extends VkApiBaseCreateCommentNotification {

    public VKApiVideo comment_of;
}
