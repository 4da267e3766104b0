/*
 * Names a commented item by three final ints, set once in the constructor, and sends them across
 * Android Parcel boundaries.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item whose comments are meant: its id, its owner's id and its type.
 */
public class Commented implements Parcelable {

    private final int sourceId;
    private final int sourceOwnerId;
    private final int sourceType;

    public Commented(int sourceId, int sourceOwnerId, int sourceType) {
        this.sourceId = sourceId;
        this.sourceOwnerId = sourceOwnerId;
        this.sourceType = sourceType;
    }

    /**
     * Reads sourceId, sourceOwnerId and sourceType in the order writeToParcel writes them. All
     * three are ints, so changing either order would silently mix up the values.
     */
    protected Commented(Parcel in) {
        sourceId = in.readInt();
        sourceOwnerId = in.readInt();
        sourceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceId);
        dest.writeInt(sourceOwnerId);
        dest.writeInt(sourceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild a Commented from the three ints it wrote.
     */
    public static final Creator<Commented> CREATOR = new Creator<Commented>() {
        @Override
        public Commented createFromParcel(Parcel in) {
            return new Commented(in);
        }

        @Override
        public Commented[] newArray(int size) {
            return new Commented[size];
        }
    };
}
