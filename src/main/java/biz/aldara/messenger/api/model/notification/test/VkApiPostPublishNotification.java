/*
 * A notification model that adds the published wall post to the fields of the base notification.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;

public class VkApiPostPublishNotification extends VkApiBaseNotification {

    public VKApiPost post;
}
