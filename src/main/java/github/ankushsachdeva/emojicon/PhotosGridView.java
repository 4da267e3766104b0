/*
 * Builds the quick-photos panel of the emoji popup: a grid of photos from one album, a
 * pull-to-refresh layout, an empty placeholder and an attach button. The album is the id pair
 * stored in the UI settings for the current account. The grid is filled from the local photo
 * repository. A pull starts a network request, and when it finishes the list is read again from
 * the repository. The photos list is shared with PhotosAdapter and changed in place by
 * refreshList, and resolveEmptyRoot then updates the placeholder and whether pulling is allowed.
 */
package github.ankushsachdeva.emojicon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import biz.aldara.messenger.activity.PhotoAlbumsActivity;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.impl.CancelableUtils;
import biz.aldara.messenger.db.interfaces.IPhotosRepository;
import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.fragment.VKPhotoAlbumsFragment;
import biz.aldara.messenger.model.IdPair;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.criteria.PhotoCriteria;
import biz.aldara.messenger.service.RequestFactory;
import biz.aldara.messenger.service.RestRequestManager;
import biz.aldara.messenger.service.ServiceRequestAdapter;
import biz.aldara.messenger.settings.Settings;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;
import biz.aldara.phoenix.R;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class PhotosGridView implements SwipeRefreshLayout.OnRefreshListener {

    private EmojiconsPopup mEmojiconPopup;
    private ArrayList<Photo> photos;
    private PhotosAdapter mAdapter;
    public View rootView;
    private Activity activity;
    private ServiceRequestAdapter requestAdapter;

    public PhotosGridView(Activity context, EmojiconsPopup emojiconPopup) {
        this.activity = context;
        // On success the list is reloaded from the repository and the result Bundle is not read.
        // On error only the spinner stops, so the grid keeps what it showed before.
        this.requestAdapter = new ServiceRequestAdapter() {
            @Override
            public void onRequestFinished(final Request request, final Bundle resultData) {
                cancelRefreshing();
                refreshList();
            }

            @Override
            public void onRequestError(final Request request, final ServiceException exception) {
                cancelRefreshing();
            }
        };

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mEmojiconPopup = emojiconPopup;
        rootView = inflater.inflate(R.layout.quick_photo_grid, null);
        mSwipeRefreshLayout = rootView.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        vEmptyRoot = rootView.findViewById(R.id.empty_root);
        GridView gridView = rootView.findViewById(android.R.id.list);
        // The same list instance goes to the adapter, so refreshList must clear and refill it
        // rather than replace it.
        photos = new ArrayList<>();
        mAdapter = new PhotosAdapter(rootView.getContext(), photos);

        // The popup's listener is looked up at tap time, so one set later still gets taps; if it
        // is null, the tap is dropped.
        mAdapter.setStickerClickedListener(photo ->
        {
            if (mEmojiconPopup.getOnPhotoClickedListener() != null)
                mEmojiconPopup.getOnPhotoClickedListener().onQuickPhotoClick(photo);
        });
        gridView.setAdapter(mAdapter);
        Button bAttach = rootView.findViewById(R.id.attach_album);
        bAttach.setOnClickListener(view -> onAttachButtonClick());
        refreshList();
        resolveEmptyRoot();
    }

    private void onAttachButtonClick() {
        int accountId = Settings.get().accounts().getCurrent();
        Bundle args = VKPhotoAlbumsFragment.buildArgs(accountId, accountId, "biz.aldara.messenger.ACTION_SELECT_ALBUM");
        Intent intent = new Intent(activity, PhotoAlbumsActivity.class);
        intent.putExtras(args);
        // The result goes back to the activity, tagged with REQUEST_CODE_ATTACH_QUICK_ALBUM;
        // nothing in this class receives it.
        activity.startActivityForResult(intent, REQUEST_CODE_ATTACH_QUICK_ALBUM);
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View vEmptyRoot;

    private void cancelRefreshing() {
        // Any exception from setRefreshing is swallowed, so the request callbacks and
        // requestPhotos never throw from here.
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception ignored) {
        }
    }

    private void resolveEmptyRoot() {
        int accountId = Settings.get()
                .accounts()
                .getCurrent();

        IdPair pair = Settings.get()
                .ui()
                .getQuickPhotosIdPair(accountId);

        // Pulling is allowed only when a valid album pair is stored, while the placeholder depends
        // only on whether the list is empty.
        mSwipeRefreshLayout.setEnabled(Objects.nonNull(pair) && pair.isValid());
        vEmptyRoot.setVisibility(Utils.safeIsEmpty(photos) ? View.VISIBLE : View.GONE);
    }

    public void refreshList() {
        // Clearing first means that when there is no valid pair, or the repository returns null or
        // an empty list, the grid ends up empty and the placeholder shows.
        photos.clear();

        List<Photo> p = findQuickPhotos();

        if (!Utils.safeIsEmpty(p)){
            photos.addAll(p);
        }

        mAdapter.notifyDataSetChanged();
        resolveEmptyRoot();
    }

    /**
     * Returns null when no valid pair is stored, which refreshList guards against. Otherwise it
     * queries the repository on the calling thread for that album and owner, ordered by "_id".
     */
    private List<Photo> findQuickPhotos() {
        int aid = Settings.get()
                .accounts()
                .getCurrent();

        IdPair quickPhotoAttrs = Settings.get()
                .ui()
                .getQuickPhotosIdPair(aid);

        List<Photo> photos = null;
        if (Objects.nonNull(quickPhotoAttrs) && quickPhotoAttrs.isValid()){
            PhotoCriteria criteria = new PhotoCriteria(aid)
                    .setAlbumId(quickPhotoAttrs.id)
                    .setOwnerId(quickPhotoAttrs.ownerId)
                    .setOrderBy("_id");

            IPhotosRepository repository = Repositories.getInstance()
                    .photos();

            photos = repository.findPhotosByCriteria(criteria, CancelableUtils.DUMMY);
        }

        return photos;
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout when the user pulls down.
        requestPhotos();
    }

    public interface OnPhotoClickedListener {
        void onQuickPhotoClick(Photo model);
    }

    /**
     * Request code used by onAttachButtonClick, so that the activity's result handling can tell
     * this request apart.
     */
    public static final int REQUEST_CODE_ATTACH_QUICK_ALBUM = 133;

    /**
     * Fetched photos reach the grid only through the repository: requestAdapter calls refreshList
     * when the request finishes.
     */
    public void requestPhotos() {
        int accountId = Settings.get().accounts().getCurrent();
        IdPair pair = Settings.get()
                .ui()
                .getQuickPhotosIdPair(accountId);
        if (Objects.nonNull(pair) && pair.isValid()){
            Request request = RequestFactory.getPhotosRequest(pair.ownerId, pair.id, 50, 0, true);
            RestRequestManager.from(activity).execute(request, requestAdapter);
        } else {
            // Without a valid pair nothing is sent, so the spinner is stopped here; otherwise a
            // pull would leave it running.
            cancelRefreshing();
        }
    }
}
