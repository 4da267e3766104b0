/*
 * Holds one query string and carries it across Android Parcel boundaries. writeToParcel writes
 * only that string and the Parcel constructor reads it back, so both must change together if a
 * field is added.
 */
package biz.aldara.messenger.fragment.search.criteria;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video search: the query.
 */
public class VideoSearchCriteria implements Parcelable {

    private final String query;

    public VideoSearchCriteria(String query) {
        this.query = query;
    }

    /**
     * Used by CREATOR; reads the fields in the order writeToParcel writes them.
     */
    protected VideoSearchCriteria(Parcel in) {
        query = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
    }

    public static final Creator<VideoSearchCriteria> CREATOR = new Creator<VideoSearchCriteria>() {
        @Override
        public VideoSearchCriteria createFromParcel(Parcel in) {
            return new VideoSearchCriteria(in);
        }

        @Override
        public VideoSearchCriteria[] newArray(int size) {
            return new VideoSearchCriteria[size];
        }
    };
}
