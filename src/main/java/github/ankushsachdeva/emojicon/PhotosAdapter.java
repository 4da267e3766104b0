/*
 * Shows a list of photos as square, masked thumbnails in a grid and reports taps on them. The
 * adapter keeps the caller's list and reads it directly in getItem, getCount and getView, so the
 * owner changes that list in place and then calls notifyDataSetChanged. Each row view is built
 * once and reused through a ViewHolder. The image and the click target are reset every time a row
 * is bound.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import biz.aldara.messenger.api.PicassoInstance;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.PhotoSizes;
import biz.aldara.messenger.util.MaskTransformation;
import biz.aldara.phoenix.R;

import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class PhotosAdapter extends ArrayAdapter<Photo> {
    private PhotosGridView.OnPhotoClickedListener stickerClickedListener;
    private ArrayList<Photo> photos;
    /**
     * Built once per adapter and shared by every thumbnail load, so rows do not build their own
     * mask.
     */
    private final Transformation transformation;

    public PhotosAdapter(Context context, ArrayList<Photo> photos) {
        super(context, R.layout.sticker_grid_item, photos);
        this.photos = photos;
        transformation = new MaskTransformation(context, R.drawable.avatar_mask);
    }

    /**
     * Must be set before any tile is tapped, because the click handler in getView calls this field
     * without a null check.
     */
    public void setStickerClickedListener(PhotosGridView.OnPhotoClickedListener stickerClickedListener) {
        this.stickerClickedListener = stickerClickedListener;
    }

    @Override
    public Photo getItem(int position) {
        // Reads the list given to the constructor, so items added or removed by the owner show up
        // once the adapter is notified.
        return photos.get(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Only a new row is inflated and tagged with its holder; a recycled convertView
            // already carries one from this branch.
            v = View.inflate(getContext(), R.layout.miniphoto_grid_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = v.findViewById(biz.aldara.mvp.R.id.image);
            v.setTag(holder);
        }

        final Photo photo = photos.get(position);
        final ViewHolder holder = (ViewHolder) v.getTag();

        // Picasso loads the size-Y photo URL, crops it to a 200 by 200 square and then applies the
        // mask transformation.
        PicassoInstance.with().load(photo.getUrlForSize(PhotoSizes.Y, false))
                .resize(200, 200)
                .centerCrop()
                .transform(transformation)
                .into(holder.icon);
        // The listener is replaced on each bind, so a recycled row reports the photo now at this
        // position and not the one it showed before.
        holder.icon.setOnClickListener(view ->
                stickerClickedListener.onQuickPhotoClick(photo)
        );
        return v;
    }

    class ViewHolder {
        ImageView icon;
    }
}
