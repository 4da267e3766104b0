/*
 * A like on a comment under a photo; commented is the photo itself.
 */
package biz.aldara.messenger.api.model.notification.test;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.notification.base.VkApiLikeCommentNotification;

public class VkApiLikeCommentPhotoNotification extends VkApiLikeCommentNotification {

    public VKApiPhoto commented;
}
