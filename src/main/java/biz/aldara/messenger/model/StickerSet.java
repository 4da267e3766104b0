/*
 * Holds a sticker set as a list of id and url pairs, each fixed at construction.
 */
package biz.aldara.messenger.model;

import java.util.List;

/**
 * The stickers of one set, each with its id and image address.
 */
public class StickerSet {

    private final List<Sticker> stickers;

    public StickerSet(List<Sticker> stickers) {
        // The list is stored by reference, so getStickers returns the caller's own list.
        this.stickers = stickers;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public static class Sticker {

        private final int id;
        private final String url;

        public Sticker(int id, String url) {
            this.id = id;
            this.url = url;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
