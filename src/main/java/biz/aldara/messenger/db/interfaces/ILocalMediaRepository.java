/*
 * Declares reads of on-device images: albums, the photos of an album by its long id, and a
 * synchronous Bitmap thumbnail for each photo id.
 */
package biz.aldara.messenger.db.interfaces;

import android.graphics.Bitmap;

import biz.aldara.messenger.model.LocalImageAlbum;
import biz.aldara.messenger.model.LocalPhoto;

import io.reactivex.Single;

import java.util.List;

public interface ILocalMediaRepository extends IRepository {

    Single<List<LocalImageAlbum>> getImageAlbums();

    Single<List<LocalPhoto>> getPhotos(long albumId);

    Bitmap getImageThumbnail(long photoId);

}
