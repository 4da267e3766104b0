/*
 * A sticker set: its id and title, as listed in stickersResponse.
 */
package biz.aldara.messenger.api.model;

public class VKApiStickerSet {

    public int id;
    public String title;
}
