/*
 * Loads one page of favorite photos for the account and saves it through the fave repository. The
 * Bundle carries the stored range under "range". "offset" and "count" from the request select the
 * page.
 */
package biz.aldara.messenger.service.operations.fave;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class FaveGetPhotosOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int count = request.getInt("count");
        int offset = request.getInt("offset");
        List<VKApiPhoto> items = Apis.get().vkDefault(accountId)
                .fave()
                .getPhotos(offset, count)
                .blockingGet().getItems();

        DatabaseIdRange range = Repositories.getInstance()
                .fave()
                .storePhotos(accountId, items, offset == 0)
                .blockingGet();

        Bundle bundle = new Bundle();
        bundle.putParcelable("range", range);
        return bundle;
    }
}
