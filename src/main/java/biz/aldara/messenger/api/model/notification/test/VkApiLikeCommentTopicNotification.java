/*
 * A like on a comment in a topic; commented is the topic itself.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiTopic;
import biz.aldara.messenger.api.model.notification.base.VkApiLikeCommentNotification;

public class VkApiLikeCommentTopicNotification extends VkApiLikeCommentNotification {

    public VKApiTopic commented;
}
