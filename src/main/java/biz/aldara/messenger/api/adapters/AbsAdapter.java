package biz.aldara.messenger.api.adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Helpers for deserializers that read optional keys.
 */
public class AbsAdapter {

    /**
     * Null when the key is absent or JSON null.
     */
    protected static String optString(JsonObject root, String key) {
        JsonElement element = root.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * 0 when the key is absent or JSON null.
     */
    protected static long optLong(JsonObject root, String key) {
        JsonElement element = root.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }
}
