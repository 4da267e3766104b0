/*
 * Gson model of one page of message history: a total count and the messages of the page, read from
 * the JSON key items.
 */
package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.VKApiMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageHistoryResponse {

    public int count;

    @SerializedName("items")
    public List<VKApiMessage> messages;
}
