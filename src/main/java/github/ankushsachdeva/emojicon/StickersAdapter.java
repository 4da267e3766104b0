/*
 * An ArrayAdapter over a sticker set's stickers that loads each image by URL with the shared
 * Picasso instance and binds a click that reports the sticker id to the listener.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import biz.aldara.messenger.api.PicassoInstance;
import biz.aldara.messenger.model.StickerSet;
import biz.aldara.phoenix.R;

/**
 * The images of one sticker set; a click hands the sticker's id to the listener.
 */
public class StickersAdapter extends ArrayAdapter<StickerSet.Sticker> {

    /**
     * Must be set before any sticker is clicked, because the click handler calls it without a null
     * check.
     */
    private StickersGridView.OnStickerClickedListener stickerClickedListener;

    public StickersAdapter(Context context, StickerSet stickerSet) {
        super(context, R.layout.sticker_grid_item, stickerSet.getStickers());
    }

    public void setStickerClickedListener(StickersGridView.OnStickerClickedListener stickerClickedListener) {
        this.stickerClickedListener = stickerClickedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be an ImageView; recycled views are reused as they are.
        ImageView view = (ImageView) (convertView == null ? View.inflate(getContext(), R.layout.sticker_grid_item, null) : convertView);
        StickerSet.Sticker sticker = getItem(position);
        PicassoInstance.with().load(sticker.getUrl()).into(view);
        // Set on every bind, so a recycled view reports the sticker it now shows.
        view.setOnClickListener(v -> stickerClickedListener.onStickerClick(sticker.getId()));
        return view;
    }
}
