/*
 * Shows an owner's photo albums by title, first from the local store and again when the album
 * request ends, at which point it rereads the store. albums and the adapter are filled in the same
 * order, so a clicked row's position indexes albums directly.
 */
package biz.aldara.messenger.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.fragment.base.AccountDependencyFragment;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.service.RequestFactory;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo albums of "owner_id", as stored and then as the network brings them. With the action
 * ACTION_SELECT_ALBUM a click returns the album ("album") and closes.
 */
public class VKPhotoAlbumsFragment extends AccountDependencyFragment {

    public static final String ACTION_SELECT_ALBUM = "biz.aldara.messenger.ACTION_SELECT_ALBUM";

    /**
     * Kept in the same order as the adapter's titles; showStoredAlbums refills both together.
     */
    private final List<PhotoAlbum> albums = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Bundle buildArgs(int accountId, int ownerId, String action) {
        Bundle args = new Bundle();
        args.putInt("account_id", accountId);
        args.putInt("owner_id", ownerId);
        args.putString("action", action);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // position is used as an index into albums, which holds as long as albums and the adapter
        // stay in step.
        list.setOnItemClickListener((parent, view, position, id) -> onAlbumClick(albums.get(position)));
        showStoredAlbums();
        executeRequest(RequestFactory.getPhotoAlbumsRequest(getArguments().getInt("owner_id")));
        return list;
    }

    private void showStoredAlbums() {
        albums.clear();
        // blockingGet waits for the store query on the calling thread; findAlbumsByOwner always
        // yields a list, which is empty when nothing is stored.
        albums.addAll(Repositories.getInstance().photoAlbums()
                .findAlbumsByOwner(getAccountId(), getArguments().getInt("owner_id")).blockingGet());
        adapter.clear();
        for (PhotoAlbum album : albums) {
            adapter.add(album.getTitle());
        }
    }

    private void onAlbumClick(PhotoAlbum album) {
        // Without the select action, a click does nothing.
        if (ACTION_SELECT_ALBUM.equals(getArguments().getString("action"))) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("album", album));
            getActivity().finish();
        }
    }

    @Override
    protected void onRequestFinished(Request request, Bundle resultData) {
        // Results can arrive after the fragment is detached, and isAdded skips the UI update in
        // that case.
        if (isAdded()) {
            // The titles are rebuilt from the store, not from resultData.
            showStoredAlbums();
        }
    }

    @Override
    protected void onRequestError(Request request, ServiceException throwable) {
        if (isAdded()) {
            Utils.showRedTopToast(getActivity(), throwable.getMessage());
        }
    }
}
