/*
 * A notification model that adds a UserArray, read from the JSON key users, to the base
 * notification fields.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.notification.UserArray;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;

public class VkApiUsersNotifcation extends VkApiBaseNotification {

    public UserArray users;
}
