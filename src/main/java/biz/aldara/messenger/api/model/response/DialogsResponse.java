/*
 * Gson model of a dialogs answer: the total count, the dialogs read from the key items and the
 * number of unread dialogs read from unread_dialogs, on top of the fields it inherits.
 */
package biz.aldara.messenger.api.model.response;

import biz.aldara.messenger.api.model.DialogsAndStickersResponse;
import biz.aldara.messenger.api.model.VkApiDialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogsResponse extends DialogsAndStickersResponse {

    public int count;

    @SerializedName("items")
    public List<VkApiDialog> dialogs;

    @SerializedName("unread_dialogs")
    public int unread;
}
