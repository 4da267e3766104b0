package biz.aldara.messenger.api.model;

/**
 * Dialogs and sticker sets fetched in one call; see DialogsAndStickersResponseAdapter. The
 * dialogs part, when present, makes the object a response.DialogsResponse.
 */
public class DialogsAndStickersResponse {

    public Items<VKApiStickerSet> stickersResponse;
}
