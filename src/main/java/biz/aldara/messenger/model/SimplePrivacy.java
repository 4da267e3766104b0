/*
 * Holds a privacy setting as a category and two user id lists in final fields, converting to the
 * API's VkApiPrivacy through toDto and crossing Android boundaries as a Parcelable.
 */
package biz.aldara.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.api.model.VkApiPrivacy;

import java.util.List;

/**
 * Who may see or comment: a category (type) plus user ids allowed and excluded on top of it.
 */
public class SimplePrivacy implements Parcelable {

    private final String type;
    private final List<Integer> allowed;
    private final List<Integer> excluded;

    public SimplePrivacy(String type, List<Integer> allowed, List<Integer> excluded) {
        this.type = type;
        this.allowed = allowed;
        this.excluded = excluded;
    }

    @SuppressWarnings("unchecked")
    protected SimplePrivacy(Parcel in) {
        // Reads in writeToParcel's order: type, then allowed, then excluded.
        type = in.readString();
        // readArrayList returns a raw list, hence the unchecked suppression; a list written as
        // null reads back as null.
        allowed = in.readArrayList(Integer.class.getClassLoader());
        excluded = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * A missing type is sent as "all".
     */
    public VkApiPrivacy toDto() {
        VkApiPrivacy dto = new VkApiPrivacy();
        dto.category = type == null ? "all" : type;
        // The lists are shared with the DTO, not copied.
        dto.allowed = allowed;
        dto.excluded = excluded;
        return dto;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeList(allowed);
        dest.writeList(excluded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimplePrivacy> CREATOR = new Creator<SimplePrivacy>() {
        @Override
        public SimplePrivacy createFromParcel(Parcel in) {
            return new SimplePrivacy(in);
        }

        @Override
        public SimplePrivacy[] newArray(int size) {
            return new SimplePrivacy[size];
        }
    };
}
