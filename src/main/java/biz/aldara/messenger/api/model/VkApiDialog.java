/*
 * A dialog: its unread count and a message.
 */
package biz.aldara.messenger.api.model;

public class VkApiDialog {

    public int unread;
    public VKApiMessage message;
}
