/*
 * Builds a ViewPager whose first page is the quick-photos grid and whose following pages are one
 * sticker grid per set, in the given order, and makes it the content of a full-width popup half
 * the screen tall. Each grid is handed the popup itself, and the popup keeps the sticker and photo
 * click listeners that callers set.
 */
package github.ankushsachdeva.emojicon;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import biz.aldara.messenger.model.StickerSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup whose pages are the quick photos and one grid per sticker set, with the listeners that
 * hear their clicks.
 */
public class EmojiconsPopup extends PopupWindow {

    private final PhotosGridView photosGridView;
    /**
     * Null until a caller sets it.
     */
    private StickersGridView.OnStickerClickedListener onStickerClickedListener;
    private PhotosGridView.OnPhotoClickedListener onPhotoClickedListener;

    public EmojiconsPopup(Activity activity, List<StickerSet> stickerSets) {
        super(activity);
        photosGridView = new PhotosGridView(activity, this);
        List<View> pages = new ArrayList<>();
        pages.add(photosGridView.rootView);
        // With no sticker sets, the pager holds only the photos page.
        for (StickerSet stickerSet : stickerSets) {
            pages.add(new StickersGridView(activity, stickerSet, this).rootView);
        }

        ViewPager pager = new ViewPager(activity);
        // The pages are built once and kept in the list, so the adapter only attaches and detaches
        // existing views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity decides which object
                // belongs to a view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        setContentView(pager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the display height in pixels, for example 960 on a display 1920 pixels tall.
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
    }

    public PhotosGridView getPhotosGridView() {
        return photosGridView;
    }

    public StickersGridView.OnStickerClickedListener getOnStickerClickedListener() {
        return onStickerClickedListener;
    }

    public void setOnStickerClickedListener(StickersGridView.OnStickerClickedListener listener) {
        onStickerClickedListener = listener;
    }

    public PhotosGridView.OnPhotoClickedListener getOnPhotoClickedListener() {
        return onPhotoClickedListener;
    }

    public void setOnPhotoClickedListener(PhotosGridView.OnPhotoClickedListener listener) {
        onPhotoClickedListener = listener;
    }
}
