/*
 * An ordered list of typed attachments that converts to and from a JSON array and travels in a
 * Parcel as that JSON string. toJson writes each entry as an object holding a "type" key and the
 * attachment under a key named by that type. fromJson reads it back, using classOf to map each
 * type to a DTO class. Entries whose type has no class are dropped on the way back, so a round
 * trip can lose entries.
 */
package biz.aldara.messenger.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of a message or comment, in order. Stored and parceled as a JSON array of
 * {"type": t, t: attachment}.
 */
public class VkApiAttachments implements Parcelable {

    private static final Gson GSON = new Gson();

    /**
     * Kept in append order, which both toJson and fromJson preserve.
     */
    private final List<Entry> entries = new ArrayList<>();

    public VkApiAttachments append(String type, VKApiAttachment attachment) {
        entries.add(new Entry(type, attachment));
        return this;
    }

    public List<Entry> entryList() {
        // Returns the live list, not a copy, so changes made through it alter this object.
        return entries;
    }

    public String toJson() {
        JsonArray array = new JsonArray();
        for (Entry entry : entries) {
            JsonObject object = new JsonObject();
            object.addProperty("type", entry.type);
            // Gson serialises the attachment's runtime class, so a photo becomes
            // {"type":"photo","photo":{...}}.
            object.add(entry.type, GSON.toJsonTree(entry.attachment));
            array.add(object);
        }

        return array.toString();
    }

    /**
     * Entries of a type with no DTO here are left out.
     */
    public static VkApiAttachments fromJson(String json) {
        VkApiAttachments attachments = new VkApiAttachments();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            // A missing "type" key makes get return null, and this line then throws.
            String type = object.get("type").getAsString();
            Class<? extends VKApiAttachment> dtoClass = classOf(type);
            if (dtoClass != null) {
                // The attachment is read from the key named by type; if that key is missing, Gson
                // returns null and a null attachment is appended.
                attachments.append(type, GSON.fromJson(object.get(type), dtoClass));
            }
        }

        return attachments;
    }

    private static Class<? extends VKApiAttachment> classOf(String type) {
        switch (type) {
            case "photo":
                return VKApiPhoto.class;
            case "video":
                return VKApiVideo.class;
            case "doc":
                return DocumentDto.class;
            case "sticker":
                return VKApiSticker.class;
            // "wall" and "post" both read as VKApiPost, and the entry keeps its original type
            // string.
            case "wall":
            case "post":
                return VKApiPost.class;
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole list goes into the Parcel as one JSON string, which createFromParcel parses
        // back through fromJson.
        dest.writeString(toJson());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VkApiAttachments> CREATOR = new Creator<VkApiAttachments>() {
        @Override
        public VkApiAttachments createFromParcel(Parcel in) {
            return fromJson(in.readString());
        }

        @Override
        public VkApiAttachments[] newArray(int size) {
            return new VkApiAttachments[size];
        }
    };

    public static class Entry {

        public String type;
        public VKApiAttachment attachment;

        public Entry(String type, VKApiAttachment attachment) {
            this.type = type;
            this.attachment = attachment;
        }
    }
}
