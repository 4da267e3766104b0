/*
 * Carries an int array across a Parcel: writeToParcel writes the array, and CREATOR rebuilds it
 * through the protected Parcel constructor, which reads it back with createIntArray. asList boxes
 * the values into a new list on each call.
 */
package biz.aldara.messenger.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Integer ids that travel inside a request.
 */
public class IntArray implements Parcelable {

    private final int[] values;

    /**
     * Stores the given array itself: a varargs call gets a fresh array, but a passed int[] stays
     * shared with the caller.
     */
    public IntArray(int... values) {
        this.values = values;
    }

    protected IntArray(Parcel in) {
        values = in.createIntArray();
    }

    public List<Integer> asList() {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(values);
    }

    public static final Creator<IntArray> CREATOR = new Creator<IntArray>() {
        @Override
        public IntArray createFromParcel(Parcel in) {
            return new IntArray(in);
        }

        @Override
        public IntArray[] newArray(int size) {
            return new IntArray[size];
        }
    };
}
