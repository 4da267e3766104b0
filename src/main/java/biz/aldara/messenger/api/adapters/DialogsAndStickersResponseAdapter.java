/*
 * Gson deserializer that splits one combined JSON object into its dialogs part and its stickers
 * part and builds a single response from both. The dialogs object is deserialized through the
 * context and becomes the returned instance, and the sticker sets are then attached to it as a
 * generic Items list.
 */
package biz.aldara.messenger.api.adapters;

import biz.aldara.messenger.api.model.DialogsAndStickersResponse;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiStickerSet;
import biz.aldara.messenger.api.model.response.DialogsResponse;
import biz.aldara.messenger.util.Logger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DialogsAndStickersResponseAdapter implements JsonDeserializer<DialogsAndStickersResponse> {

    private static final String TAG = DialogsAndStickersResponseAdapter.class.getSimpleName();

    @Override
    public DialogsAndStickersResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject root = json.getAsJsonObject();
        JsonElement dialogsJson = root.get("dialogs_response");
        JsonElement stickersJson = root.get("stickers_response");

        // Starts as an empty instance, so a dialogs value that is not an object still yields a
        // response; only an error is logged.
        DialogsAndStickersResponse response = new DialogsAndStickersResponse();
        if (dialogsJson.isJsonObject()) {
            response = context.deserialize(dialogsJson, DialogsResponse.class);
        } else {
            Logger.e(TAG, "Dialogs json is not JsonObject, value: " + dialogsJson);
        }

        if (stickersJson.isJsonObject()) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds Items of
            // sticker sets instead of raw maps.
            Type setType = new TypeToken<Items<VKApiStickerSet>>() {}.getType();
            response.stickersResponse = context.deserialize(stickersJson, setType);
        }
        return response;
    }
}
