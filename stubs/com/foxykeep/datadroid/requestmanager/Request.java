package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Stand-in for the DataDroid library's Request, which no registry serves: a bag of named
 * parameters tagged with the type code that picks the operation. Only the members this app calls
 * are here.
 */
public final class Request {

    private final int requestType;
    private final Bundle params;

    public Request(int requestType) {
        this.requestType = requestType;
        this.params = new Bundle();
    }

    public int getRequestType() {
        return requestType;
    }

    public Request put(String name, int value) {
        params.putInt(name, value);
        return this;
    }

    public Request put(String name, boolean value) {
        params.putBoolean(name, value);
        return this;
    }

    public Request put(String name, String value) {
        params.putString(name, value);
        return this;
    }

    public Request put(String name, Parcelable value) {
        params.putParcelable(name, value);
        return this;
    }

    public boolean contains(String name) {
        return params.containsKey(name);
    }

    public int getInt(String name) {
        return params.getInt(name);
    }

    public String getString(String name) {
        return params.getString(name);
    }

    public boolean getBoolean(String name) {
        return params.getBoolean(name);
    }

    /**
     * Null when the key is absent, unlike getInt, which gives 0.
     */
    public Integer optInt(String name) {
        return params.containsKey(name) ? params.getInt(name) : null;
    }

    public Boolean optBoolean(String name) {
        return params.containsKey(name) ? params.getBoolean(name) : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelable(String name) {
        return (T) params.getParcelable(name);
    }
}
