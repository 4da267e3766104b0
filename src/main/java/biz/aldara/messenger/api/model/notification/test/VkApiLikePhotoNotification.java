/*
 * Likes on a photo, with the photo held in liked.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;

public class VkApiLikePhotoNotification extends VkApiUsersNotifcation {

    public VKApiPhoto liked;
}
