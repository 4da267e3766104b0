/*
 * Runs under Robolectric as a JUnit test that asserts nothing and only prints. Signing in gives
 * the ApiServer that the run stops at the end, and ExampleActivity builds the popup with one
 * two-sticker set and prints what its listeners receive. The album pick goes through the result
 * path by hand: the attach_album click starts PhotoAlbumsActivity for a result, the run builds
 * that picker from the captured intent and feeds its result back, and onActivityResult stores the
 * album for the current account and asks the photo grid to reload.
 */
package github.ankushsachdeva.emojicon;

import static biz.aldara.messenger.ServerTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;

import biz.aldara.messenger.StartApp;
import biz.aldara.messenger.activity.PhotoAlbumsActivity;
import biz.aldara.messenger.model.IdPair;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.model.StickerSet;
import biz.aldara.messenger.settings.Settings;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * The popup's example, not a test: ExampleActivity hosts the popup for the current account; the
 * run signs in against the stand-in API server, picks an album for the quick photos through the
 * album picker, and prints what the pages show and what clicks hand on.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiconsExample {

    public static class ExampleActivity extends Activity {

        EmojiconsPopup popup;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            StickerSet set = new StickerSet(Arrays.asList(new StickerSet.Sticker(1, "http://127.0.0.1/stickers/1.png"),
                    new StickerSet.Sticker(2, "http://127.0.0.1/stickers/2.png")));
            popup = new EmojiconsPopup(this, Collections.singletonList(set));
            popup.setOnStickerClickedListener(id -> System.out.println("sticker picked: " + id));
            popup.setOnPhotoClickedListener(photo -> System.out.println("photo picked: " + photo.getId()));
        }

        @Override
        public void onAttachedToWindow() {
            // A PopupWindow can only be shown over a view that is attached to a window, so the
            // popup opens here and not in onCreate.
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a successful result of the quick-album request is handled; a cancel leaves the
            // stored pair and the grid as they were.
            if (requestCode == PhotosGridView.REQUEST_CODE_ATTACH_QUICK_ALBUM && resultCode == RESULT_OK) {
                PhotoAlbum album = data.getParcelableExtra("album");
                // IdPair takes the album id first and the owner id second.
                Settings.get().ui().setQuickPhotosIdPair(Settings.get().accounts().getCurrent(),
                        new IdPair(album.getId(), album.getOwnerId()));
                popup.getPhotosGridView().requestPhotos();
            }
        }
    }

    @Test
    public void run() throws Exception {
        ApiServer server = StartApp.signIn();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        PhotosGridView photos = activity.popup.getPhotosGridView();
        GridView photoGrid = photos.rootView.findViewById(android.R.id.list);
        System.out.println("popup showing: " + activity.popup.isShowing() + ", quick photos: " + photoGrid.getAdapter().getCount());

        // Robolectric records started activities but does not run them. The request is therefore
        // read back with getNextStartedActivityForResult, and the picker is built from its intent.
        photos.rootView.findViewById(biz.aldara.phoenix.R.id.attach_album).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PhotoAlbumsActivity picker = Robolectric.buildActivity(PhotoAlbumsActivity.class, request.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView albums = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Albums load after setup returns, so the run polls until the adapter holds one.
        waitFor(() -> albums.getAdapter().getCount() > 0);
        System.out.println("album picked: " + albums.getAdapter().getItem(0));
        shadowOf(albums).performItemClick(0);
        // The picker's result code and intent are handed by hand to ExampleActivity, which runs
        // its onActivityResult.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitFor(() -> photoGrid.getAdapter().getCount() > 0);
        System.out.println("quick photos: " + photoGrid.getAdapter().getCount());
        // The click goes to the image inside the first cell, as in EmojiconsTest, where that click
        // reaches the photo listener; the sticker click below goes to the whole cell.
        photoGrid.getAdapter().getView(0, null, photoGrid).findViewById(biz.aldara.mvp.R.id.image).performClick();
        GridView stickers = activity.popup.getContentView().findViewById(biz.aldara.phoenix.R.id.grid_stickers);
        System.out.println("stickers: " + stickers.getAdapter().getCount());
        stickers.getAdapter().getView(0, null, stickers).performClick();
        server.stop();
    }
}
