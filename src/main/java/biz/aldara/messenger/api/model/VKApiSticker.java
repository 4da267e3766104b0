/*
 * A sticker attachment, identified only by its id.
 */
package biz.aldara.messenger.api.model;

public class VKApiSticker implements VKApiAttachment {

    public int id;
}
