package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.PhotoAlbum;

import io.reactivex.Maybe;

import java.util.List;

public interface IPhotoAlbumsRepository extends IRepository {

    /**
     * clearBeforeStore removes the owner's stored albums first; otherwise each album replaces its
     * stored copy.
     */
    Maybe<DatabaseIdRange> store(int accountId, int ownerId, List<VKApiPhotoAlbum> albums, boolean clearBeforeStore);

    Maybe<PhotoAlbum> findAlbumById(int accountId, int ownerId, int albumId);

    Maybe<List<PhotoAlbum>> findAlbumsByOwner(int accountId, int ownerId);
}
