/*
 * Loads one page of favorite videos, with extended data when the request's "extended" flag is set.
 * The page is saved through the fave repository and the stored range is returned under "range".
 * The time taken by the network call is logged before the store begins.
 */
package biz.aldara.messenger.service.operations.fave;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Exestime;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class FaveGetVideosOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int count = request.getInt("count");
        int offset = request.getInt("offset");
        boolean extended = request.getBoolean("extended");

        // The start time is taken just before the request, so the logged span covers the API call
        // alone and not the database write.
        long ms = System.currentTimeMillis();
        List<VKApiVideo> items = Apis.get().vkDefault(accountId)
                .fave()
                .getVideos(offset, count, extended)
                .blockingGet().getItems();

        Exestime.log("FaveGetVideosOperation.get", ms);

        DatabaseIdRange range = Repositories.getInstance()
                .fave()
                .storeVideos(accountId, items, null, null, offset == 0)
                .blockingGet();

        Bundle bundle = new Bundle();
        bundle.putParcelable("range", range);
        return bundle;
    }
}
