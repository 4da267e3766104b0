/*
 * Base for notifications about copies, adding the copies list.
 */
package biz.aldara.messenger.api.model.notification.base;

import biz.aldara.messenger.api.model.notification.Copies;

public abstract class VkApiBaseCopyNotification extends VkApiBaseNotification {

    public Copies copies;
}
