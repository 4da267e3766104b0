/*
 * Inflates a grid for one sticker set and passes sticker taps, as sticker ids, to the listener the
 * popup holds at the moment of the tap. Taps are dropped while that listener is null. The host
 * shows the public rootView. The adapter is referenced only by the grid.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import biz.aldara.messenger.model.StickerSet;
import biz.aldara.phoenix.R;

public class StickersGridView {

    public interface OnStickerClickedListener {
        void onStickerClick(int id);
    }

    private EmojiconsPopup mEmojiconPopup;
    public View rootView;

    public StickersGridView(Context context, StickerSet stickerSet, EmojiconsPopup emojiconPopup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mEmojiconPopup = emojiconPopup;
        rootView = inflater.inflate(R.layout.stickers_grid, null);
        GridView gridView = rootView.findViewById(R.id.grid_stickers);
        StickersAdapter mAdapter = new StickersAdapter(rootView.getContext(), stickerSet);
        // The popup is read when a tap happens rather than when this view is built, so a listener
        // attached later still receives taps.
        mAdapter.setStickerClickedListener(id ->
        {
            if (mEmojiconPopup.getOnStickerClickedListener()!= null) {
                mEmojiconPopup.getOnStickerClickedListener().onStickerClick(id);
            }
        });
        gridView.setAdapter(mAdapter);
    }
}
