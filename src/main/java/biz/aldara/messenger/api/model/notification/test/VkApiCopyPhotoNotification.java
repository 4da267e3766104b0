/*
 * A copy notification whose what field is the photo that was copied.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseCopyNotification;

public class VkApiCopyPhotoNotification extends VkApiBaseCopyNotification {

    public VKApiPhoto what;
}
