/*
 * A friend list: its id and its name.
 */
package biz.aldara.messenger.api.model;

public class VkApiFriendList {

    public int id;
    public String name;
}
