/*
 * Fetches one page of an album's photos from the VK API and inserts them into the photos
 * repository, returning the DatabaseIdRange of the stored rows under "range". Paging is driven by
 * offset and count, and rev is optional and passed through as null when it is absent.
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.db.interfaces.IPhotosRepository;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class PhotosOperation extends AbsApiOperation {

    public static final String TAG = PhotosOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int ownerId = request.getInt("owner_id");
        int albumId = request.getInt("album_id");
        int offset = request.getInt("offset");
        int count = request.getInt("count");
        // insertPhotos gets true only for the first page, e.g. offset 0 gives true and offset 50
        // gives false.
        boolean clear = offset == 0;
        Boolean rev = request.optBoolean("rev");

        // albumId is sent as its decimal string, because this API method takes its album parameter
        // as a String.
        List<VKApiPhoto> photos = Apis.get()
                .vkDefault(accountId)
                .photos()
                .get(ownerId, String.valueOf(albumId), null, rev, offset, count)
                .blockingGet()
                .getItems();

        IPhotosRepository repository = Repositories.getInstance().photos();

        DatabaseIdRange range = repository.insertPhotos(accountId, ownerId, albumId, photos, clear);

        Bundle bundle = new Bundle();
        bundle.putParcelable("range", range);
        return bundle;
    }
}
