/*
 * A copy notification whose what field is the copied post.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCopyNotification;

public class VkApiCopyPostNotification extends VkApiBaseCopyNotification {

    public VKApiPost what;
}
