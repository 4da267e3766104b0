/*
 * Fetches one document by its owner and id through the API and returns it, converted to the app
 * model, under "document" in a Bundle. The request supplies "owner_id" and "id". When no returned
 * entry matches both, an empty Bundle comes back instead of an error.
 */
package biz.aldara.messenger.service.operations.docs;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.IdPair;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Collections;
import java.util.List;

public class DocsGetByIdOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context app, Request request, int accountId) throws Exception {
        int ownerId = request.getInt("owner_id");
        int docOid = request.getInt("id");
        // blockingGet holds this thread until the reply arrives and rethrows any failure, which
        // execute passes on to its caller.
        List<DocumentDto> doclost = Apis.get().vkDefault(accountId)
                .docs().getById(Collections.singletonList(new IdPair(docOid, ownerId)))
                .blockingGet();

        Bundle bundle = new Bundle();
        if (!Utils.safeIsEmpty(doclost)) {
            for (DocumentDto docs : doclost) {
                // Only an entry whose id and owner both equal the requested pair is used. The
                // first match ends the loop, so any later duplicate is ignored.
                if (docs.id == docOid && docs.ownerId == ownerId) {
                    bundle.putParcelable("document", Transforms.transform(docs));
                    break;
                }
            }
        }
        return bundle;
    }
}
