/*
 * Likes on a post, with the post held in liked.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPost;

public class VkApiLikePostNotification extends VkApiUsersNotifcation {

    public VKApiPost liked;
}
