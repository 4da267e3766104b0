/*
 * A document attachment. getToken builds the API reference from the owner id, the id and an
 * optional access key, and toString prints every field.
 */
package biz.aldara.messenger.api.model;

import com.google.gson.annotations.SerializedName;

public class DocumentDto implements VKApiAttachment, IAttachable {

    public int id;

    /**
     * Gson reads the JSON key "owner_id" into this field.
     */
    @SerializedName("owner_id")
    public int ownerId;

    public String title;
    public long size;
    public String ext;
    public String url;
    public long date;
    public int type;
    public String access_key;

    @Override
    public IAttachmentToken getToken() {
        // The fields are read each time format is called, not when getToken is called. For
        // example, owner 5, id 7 and key "ab" give "doc5_7_ab", while a null or empty key drops
        // the suffix and gives "doc5_7".
        return () -> "doc" + ownerId + "_" + id + (access_key == null || access_key.isEmpty() ? "" : "_" + access_key);
    }

    @Override
    public String toString() {
        return "DocumentDto{" +
                "id=" + id +
                ", ownerId=" + ownerId +
                ", title='" + title + '\'' +
                ", size=" + size +
                ", ext='" + ext + '\'' +
                ", url='" + url + '\'' +
                ", date=" + date +
                ", type=" + type +
                ", access_key='" + access_key + '\'' +
                '}';
    }
}
