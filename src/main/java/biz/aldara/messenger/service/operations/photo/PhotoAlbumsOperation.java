/*
 * Loads one owner's photo albums from the VK API, passing null for the album-id list where
 * GetPhotoAlbumByIdOperation passes a single id. The items are stored in the photo albums
 * repository, and the DatabaseIdRange that store reports is returned under "range".
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class PhotoAlbumsOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int owner_id = request.getInt("owner_id");
        List<VKApiPhotoAlbum> data = Apis.get()
                .vkDefault(accountId)
                .photos()
                .getAlbums(owner_id,null,null,null,true,true)
                .blockingGet()
                .getItems();

        // The last argument is true here, while the operations that store a single album pass
        // false.
        DatabaseIdRange range = Repositories.getInstance()
                .photoAlbums()
                .store(accountId, owner_id, data, true)
                .blockingGet();

        Bundle bundle = new Bundle();
        bundle.putParcelable("range", range);
        return bundle;
    }
}
