/*
 * One university entry: its place, name, faculty and chair ids with their names, and graduation.
 */
package biz.aldara.messenger.api.model;

public class VKApiUniversity {

    public int id;
    public int country;
    public int city;
    public String name;
    public int faculty;
    public String faculty_name;
    public int chair;
    public String chair_name;
    public int graduation;
}
