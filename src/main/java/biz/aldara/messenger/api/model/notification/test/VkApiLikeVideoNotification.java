/*
 * Likes on a video, with the video held in liked.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiVideo;

public class VkApiLikeVideoNotification extends VkApiUsersNotifcation {

    public VKApiVideo liked;
}
