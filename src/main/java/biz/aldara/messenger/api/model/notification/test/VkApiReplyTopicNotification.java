/*
 * A notification model that carries a VKApiTopic and a VKApiComment, read from topic and
 * feedback_comment, on top of the base notification fields.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiComment;
import biz.aldara.messenger.api.model.VKApiTopic;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;

public class VkApiReplyTopicNotification extends VkApiBaseNotification {

    public VKApiTopic topic;
    public VKApiComment feedback_comment;
}
