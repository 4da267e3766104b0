/*
 * One military service entry: unit name and id, country, and from/until values.
 */
package biz.aldara.messenger.api.model;

public class VKApiMilitary {

    public String unit;
    public int unit_id;
    public int country_id;
    public int from;
    public int until;
}
