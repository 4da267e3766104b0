package biz.aldara.messenger.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user or a community. Subclasses parcel the id first, through this class.
 */
public abstract class VKApiOwner implements Parcelable {

    public int id;

    protected VKApiOwner() {
    }

    protected VKApiOwner(Parcel in) {
        id = in.readInt();
    }

    public abstract String getFullName();

    /**
     * The largest square avatar url, or null when there is none.
     */
    public abstract String getMaxSquareAvatar();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }

        return null;
    }
}
