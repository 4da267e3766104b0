/*
 * A like on a comment under a video; commented is the video itself.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.base.VkApiLikeCommentNotification;

public class VkApiLikeCommentVideoNotification extends VkApiLikeCommentNotification {

    public VKApiVideo commented;
}
