/*
 * One career entry: a company or group, a place, a position and from/until values.
 */
package biz.aldara.messenger.api.model;

public class VKApiCareer {

    public int group_id;
    public String company;
    public int country_id;
    public int city_id;
    public int from;
    public int until;
    public String position;
}
