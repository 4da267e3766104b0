/*
 * One chat member: the user profile, a type string and the inviter's id.
 */
package biz.aldara.messenger.api.model;

public class ChatUserDto {

    public String type;
    public int invited_by;
    public VKApiUser user;
}
