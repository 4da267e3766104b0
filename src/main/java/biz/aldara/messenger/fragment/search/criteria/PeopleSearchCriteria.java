/*
 * Holds a people search query with an optional community id and a list of typed options, and lets
 * the whole search be passed in a Parcel. Options are looked up by integer key, and each extract
 * method casts the found option to the type its name gives and returns its value. The parcel holds
 * the query, the group id and the option list, the list as one serialized ArrayList.
 */
package biz.aldara.messenger.fragment.search.criteria;

import android.os.Parcel;
import android.os.Parcelable;

import biz.aldara.messenger.fragment.search.options.BaseOption;
import biz.aldara.messenger.fragment.search.options.DatabaseOption;
import biz.aldara.messenger.fragment.search.options.SimpleBooleanOption;
import biz.aldara.messenger.fragment.search.options.SimpleNumberOption;
import biz.aldara.messenger.fragment.search.options.SimpleTextOption;

import java.util.ArrayList;

/**
 * A people search: the query, the community searched in, and the options set.
 */
public class PeopleSearchCriteria implements Parcelable {

    private final String query;
    /**
     * null means no community is set.
     */
    private Integer groupId;
    private ArrayList<BaseOption> options = new ArrayList<>();

    public PeopleSearchCriteria(String query) {
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    protected PeopleSearchCriteria(Parcel in) {
        query = in.readString();
        // readValue keeps a null group id null.
        groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        options = (ArrayList<BaseOption>) in.readSerializable();
    }

    public String getQuery() {
        return query;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public PeopleSearchCriteria setGroupId(Integer groupId) {
        this.groupId = groupId;
        return this;
    }

    public PeopleSearchCriteria addOption(BaseOption option) {
        options.add(option);
        return this;
    }

    /**
     * With duplicate keys, the first option added wins; no match gives null.
     */
    public BaseOption findOptionByKey(int key) {
        for (BaseOption option : options) {
            if (option.key == key) {
                return option;
            }
        }
        return null;
    }

    public Integer extractDatabaseEntryValueId(int key) {
        // The cast throws ClassCastException if the option under this key is of another type; the
        // other extract methods share this rule.
        DatabaseOption option = (DatabaseOption) findOptionByKey(key);
        // Null when the option is missing or holds no entry.
        return option == null || option.value == null ? null : option.value.id;
    }

    public String extractTextValueFromOption(int key) {
        SimpleTextOption option = (SimpleTextOption) findOptionByKey(key);
        return option == null ? null : option.value;
    }

    public Integer extractNumberValueFromOption(int key) {
        SimpleNumberOption option = (SimpleNumberOption) findOptionByKey(key);
        return option == null ? null : option.value;
    }

    public Boolean extractBoleanValueFromOption(int key) {
        SimpleBooleanOption option = (SimpleBooleanOption) findOptionByKey(key);
        return option == null ? null : option.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeValue(groupId);
        // Writing the list as Serializable needs every option in it to be serializable.
        dest.writeSerializable(options);
    }

    public static final Creator<PeopleSearchCriteria> CREATOR = new Creator<PeopleSearchCriteria>() {
        @Override
        public PeopleSearchCriteria createFromParcel(Parcel in) {
            return new PeopleSearchCriteria(in);
        }

        @Override
        public PeopleSearchCriteria[] newArray(int size) {
            return new PeopleSearchCriteria[size];
        }
    };
}
