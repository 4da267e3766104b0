/*
 * A copy notification whose what field is the video that was copied.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCopyNotification;

public class VkApiCopyVideoNotification extends VkApiBaseCopyNotification {

    public VKApiVideo what;
}
