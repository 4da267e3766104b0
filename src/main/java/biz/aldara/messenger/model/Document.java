/*
 * Holds one document's ids, title, size, extension, URL, date, type and access key, and sends them
 * across Android Parcel boundaries. Fields are filled through setters that return this. The Parcel
 * constructor and writeToParcel must keep the same field order and widths.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Document implements Parcelable {

    private int id;
    private int ownerId;
    private String title;
    private long size;
    private String ext;
    private String url;
    private long date;
    private int type;
    private String accessKey;

    /**
     * Leaves every field at its default (0 or null) for the setters to fill.
     */
    public Document() {
    }

    protected Document(Parcel in) {
        id = in.readInt();
        ownerId = in.readInt();
        title = in.readString();
        // size and date are read as longs and the other numbers as ints, matching writeToParcel.
        // Reading a long with readInt would shift every later field.
        size = in.readLong();
        ext = in.readString();
        url = in.readString();
        date = in.readLong();
        type = in.readInt();
        accessKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ownerId);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeString(ext);
        dest.writeString(url);
        dest.writeLong(date);
        dest.writeInt(type);
        dest.writeString(accessKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    /**
     * Setters return this, so a document can be built in one expression, e.g. new
     * Document().setId(1).setOwnerId(2).setTitle(t).
     */
    public Document setId(int id) {
        this.id = id;
        return this;
    }

    public Document setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public Document setTitle(String title) {
        this.title = title;
        return this;
    }

    public Document setSize(long size) {
        this.size = size;
        return this;
    }

    public Document setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public Document setUrl(String url) {
        this.url = url;
        return this;
    }

    public Document setDate(long date) {
        this.date = date;
        return this;
    }

    public Document setType(int type) {
        this.type = type;
        return this;
    }

    public Document setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }
}
