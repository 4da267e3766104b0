/*
 * Checks the popup's sticker grid, its quick photo grid and the album picker one at a time, each
 * against a plain Activity. A sticker click hands the sticker id to the popup's listener. The
 * photo grid stays empty and cannot be refreshed until a quick album is stored. The picker hands
 * back the clicked album and finishes.
 */
package github.ankushsachdeva.emojicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.activity.PhotoAlbumsActivity;
import biz.aldara.messenger.fragment.VKPhotoAlbumsFragment;
import biz.aldara.messenger.model.IdPair;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.model.StickerSet;
import biz.aldara.messenger.settings.Settings;
import biz.aldara.phoenix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class EmojiconsTest extends ServerTestBase {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aStickerClickReachesThePopupsListener() {
        StickerSet set = new StickerSet(Arrays.asList(new StickerSet.Sticker(5, "http://127.0.0.1/s/5.png"),
                new StickerSet.Sticker(6, "http://127.0.0.1/s/6.png")));
        EmojiconsPopup popup = new EmojiconsPopup(activity, Collections.singletonList(set));
        // A second StickersGridView is built for the same set with the popup as owner, and its
        // clicks still reach the popup's listener.
        GridView grid = new StickersGridView(activity, set, popup).rootView.findViewById(R.id.grid_stickers);
        assertEquals(2, grid.getAdapter().getCount());

        AtomicInteger clicked = new AtomicInteger();
        popup.setOnStickerClickedListener(clicked::set);
        // Position 1 is the second sticker, so the listener receives id 6.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(6, clicked.get());
    }

    @Test
    public void theQuickPhotoGridFollowsThePickedAlbum() {
        PhotosGridView photos = new EmojiconsPopup(activity, Collections.emptyList()).getPhotosGridView();
        View empty = photos.rootView.findViewById(R.id.empty_root);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no quick album stored, the empty view shows and pull-to-refresh is off.
        assertFalse(((SwipeRefreshLayout) photos.rootView.findViewById(R.id.refresh)).isEnabled());

        photos.rootView.findViewById(R.id.attach_album).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The attach click starts PhotoAlbumsActivity for the result code that onActivityResult
        // checks; here only the intent is inspected, and the picker is not run.
        assertEquals(PhotosGridView.REQUEST_CODE_ATTACH_QUICK_ALBUM, started.requestCode);
        assertEquals(PhotoAlbumsActivity.class.getName(), started.intent.getComponent().getClassName());

        // Stores album 200 of owner 1 for account 1 directly, then reloads by hand, and waitFor
        // polls until the empty view hides.
        Settings.get().ui().setQuickPhotosIdPair(1, new IdPair(200, 1));
        photos.onRefresh();
        waitFor(() -> empty.getVisibility() == View.GONE);

        // A popup built after that load shows 3 photos without waiting. The photo listener
        // receives the item at the clicked position, compared by id.
        EmojiconsPopup popup = new EmojiconsPopup(activity, Collections.emptyList());
        GridView grid = popup.getPhotosGridView().rootView.findViewById(android.R.id.list);
        assertEquals(3, grid.getAdapter().getCount());
        AtomicReference<Photo> clicked = new AtomicReference<>();
        popup.setOnPhotoClickedListener(clicked::set);
        grid.getAdapter().getView(2, null, grid).findViewById(biz.aldara.mvp.R.id.image).performClick();
        assertEquals(((Photo) grid.getAdapter().getItem(2)).getId(), clicked.get().getId());
    }

    @Test
    public void thePickerListsAlbumsAndReturnsThePickedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumsActivity.class)
                .putExtras(VKPhotoAlbumsFragment.buildArgs(1, 1, VKPhotoAlbumsFragment.ACTION_SELECT_ALBUM));
        ActivityController<PhotoAlbumsActivity> picker = Robolectric.buildActivity(PhotoAlbumsActivity.class, intent).setup();
        ListView list = (ListView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        // The picker loads the two albums after setup, so the test polls for the count.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Clicking position 1 returns RESULT_OK with that album, "Drafts", under "album", and the
        // picker finishes.
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        PhotoAlbum album = shadowOf(picker.get()).getResultIntent().getParcelableExtra("album");
        assertEquals("Drafts", album.getTitle());
        assertTrue(picker.get().isFinishing());
    }
}
