/*
 * A like on a comment under a post; commented is the post itself.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiLikeCommentNotification;

public class VkApiLikeCommentPostNotification extends VkApiLikeCommentNotification {

    public VKApiPost commented;
}
