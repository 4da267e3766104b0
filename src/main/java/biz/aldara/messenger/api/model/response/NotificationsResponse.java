package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.notification.base.VkApiBaseNotification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * notifications is read through NotificationDtoAdapter; an unknown type gives a null element.
 */
public class NotificationsResponse {

    @SerializedName("items")
    public List<VkApiBaseNotification> notifications;

    public List<VKApiUser> profiles;
    public List<VKApiCommunity> groups;

    /**
     * The start_from of the next page; null or empty at the end.
     */
    @SerializedName("next_from")
    public String nextFrom;
}
