package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.VKApiOwner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users and communities in one list; Gson needs a VKApiOwner adapter to read it.
 */
public class LikesListResponse {

    public int count;

    @SerializedName("items")
    public List<VKApiOwner> owners;
}
