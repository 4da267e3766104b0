/*
 * Records the span of row ids that a batch of inserts produced, and carries it between Android
 * components as a Parcelable. The static factories scan the ContentProviderResult array,
 * optionally keep only URIs matching a path pattern, and track the smallest and largest id found.
 * The Parcel constructor has to read the two ints in the order that writeToParcel writes them.
 */
package biz.aldara.messenger.db;

import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The first and last row ids, both inclusive, that one batch inserted.
 */
public class DatabaseIdRange implements Parcelable {

    /**
     * Both ends are inclusive; when built from results, first is never above last.
     */
    private final int first;
    private final int last;

    public DatabaseIdRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    /**
     * Reads first and then last, the order in which writeToParcel writes them; swapping either
     * side would flip the range.
     */
    protected DatabaseIdRange(Parcel in) {
        first = in.readInt();
        last = in.readInt();
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    /**
     * Same as the two-argument form with no pattern, so every result that has a URI counts.
     */
    public static DatabaseIdRange createFromContentProviderResults(ContentProviderResult[] results) {
        return createFromContentProviderResults(results, null);
    }

    /**
     * Reads the ids of the inserted rows from the result URIs ("photos/15"). With a pattern such
     * as "photos/#" only URIs whose path ends that way count. Null when no insert matched.
     */
    public static DatabaseIdRange createFromContentProviderResults(ContentProviderResult[] results, String uriPattern) {
        String regex = uriPattern == null ? null : ".*/" + uriPattern.replace("#", "\\d+");
        Integer first = null;
        Integer last = null;

        for (ContentProviderResult result : results) {
            Uri uri = result.uri;
            // Results with no URI are skipped. String.valueOf turns a null path into the text
            // "null", so the match simply fails and no exception is thrown.
            if (uri == null || (regex != null && !String.valueOf(uri.getPath()).matches(regex))) {
                continue;
            }

            // parseId reads the last path segment as a number; the long is narrowed to int to fit
            // the fields.
            int id = (int) ContentUris.parseId(uri);
            // Min and max are kept instead of the first and last result seen, so the order of the
            // results does not matter: ids 15, 12 and 17 give the range 12 to 17.
            first = first == null ? id : Math.min(first, id);
            last = last == null ? id : Math.max(last, id);
        }

        // Null when nothing matched, which includes an empty results array.
        return first == null ? null : new DatabaseIdRange(first, last);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(last);
    }

    public static final Creator<DatabaseIdRange> CREATOR = new Creator<DatabaseIdRange>() {
        @Override
        public DatabaseIdRange createFromParcel(Parcel in) {
            return new DatabaseIdRange(in);
        }

        @Override
        public DatabaseIdRange[] newArray(int size) {
            return new DatabaseIdRange[size];
        }
    };
}
