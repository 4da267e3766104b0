package biz.aldara.messenger.api.model;

import com.google.gson.annotations.SerializedName;

public class VKApiSchool {

    public int id;
    public int country;
    public int city;
    public String name;
    public int year_from;
    public int year_to;
    public int year_graduated;

    /**
     * The class letter; "class" is a Java keyword.
     */
    @SerializedName("class")
    public String clazz;
}
