package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiPost;
import biz.aldara.messenger.api.model.VKApiUser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsfeedSearchResponse {

    public List<VKApiPost> items;
    public List<VKApiUser> profiles;
    public List<VKApiCommunity> groups;

    /**
     * The start_from of the next page; null or empty at the end.
     */
    @SerializedName("next_from")
    public String nextFrom;
}
