/*
 * Returns a photo album by owner and album id, reading the repository first and calling the VK API
 * only on a cache miss. On a miss, the albums the API returns are stored before the matching one
 * is converted to a model. The bundle's "album" holds the cached album, the converted one, or
 * null.
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.interfaces.IPhotoAlbumsRepository;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Collections;
import java.util.List;

public class GetPhotoAlbumByIdOperation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int ownerid = request.getInt("owner_id");
        int albumId = request.getInt("album_id");

        IPhotoAlbumsRepository repository = Repositories.getInstance().photoAlbums();
        PhotoAlbum album = repository.findAlbumById(accountId, ownerid, albumId).blockingGet();

        if (album == null) {
            Items<VKApiPhotoAlbum> albums = Apis.get()
                    .vkDefault(accountId)
                    .photos()
                    .getAlbums(ownerid, Collections.singletonList(albumId), null, null, true, true)
                    .blockingGet();


            List<VKApiPhotoAlbum> dtos = albums.getItems();
            // Nothing is stored when the API returns an empty list.
            if (dtos.size() > 0) {
                repository.store(accountId, ownerid, dtos, false).blockingGet();
            }

            // Only an exact match on both id and owner is taken; if no album matches, album stays
            // null and the bundle carries a null "album".
            for (VKApiPhotoAlbum a : dtos) {
                if (a.id == albumId && a.owner_id == ownerid) {
                    album = Transforms.transform(a);
                    break;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        return bundle;
    }
}
