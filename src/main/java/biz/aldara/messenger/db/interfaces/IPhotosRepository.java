/*
 * Declares the local photo store for an account. Photos of one owner's album are written either
 * blocking, surfacing the content provider's checked batch exceptions, or as a Completable. Photos
 * matching a PhotoCriteria are read either blocking with a Cancelable token or as a Single, and
 * one photo's access key can be looked up.
 */
package biz.aldara.messenger.db.interfaces;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.criteria.PhotoCriteria;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface IPhotosRepository extends IRepository {

    DatabaseIdRange insertPhotos(int accountId, int ownerId, int albumId, Collection<VKApiPhoto> entities, boolean clearInAlbum)
            throws RemoteException, OperationApplicationException;

    Completable insertPhotosRx(int accountId, int ownerId, int albumId, Collection<VKApiPhoto> entities, boolean clearInAlbum);

    List<Photo> findPhotosByCriteria(PhotoCriteria criteria, Cancelable token);

    String findAccessKey(int accountId, int ownerId, int photoId);

    Single<List<Photo>> findPhotosByCriteria(PhotoCriteria criteria);

    Single<List<Photo>> findPhotosByCriteriaRx(PhotoCriteria criteria);
}
