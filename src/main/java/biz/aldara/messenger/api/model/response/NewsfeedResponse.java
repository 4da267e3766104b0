package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiNews;
import biz.aldara.messenger.api.model.VKApiUser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsfeedResponse {

    public List<VKApiNews> items;
    public List<VKApiUser> profiles;
    public List<VKApiCommunity> groups;

    /**
     * The start_from of the next page; null or empty at the end.
     */
    @SerializedName("next_from")
    public String nextFrom;
}
