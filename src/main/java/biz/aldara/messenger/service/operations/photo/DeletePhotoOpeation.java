/*
 * Deletes one photo through the VK API and returns the API's boolean as a simple result. The owner
 * falls back to the current account when the request has no owner_id, so deleting one's own photo
 * only needs photo_id.
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

public class DeletePhotoOpeation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int ownerId;
        if (request.contains("owner_id")) {
            ownerId = request.getInt("owner_id");
        } else {
            ownerId = accountId;
        }

        int photoId = request.getInt("photo_id");

        boolean result = Apis.get()
                .vkDefault(accountId)
                .photos()
                .delete(ownerId, photoId)
                .blockingGet();

        return buildSimpleSuccessResult(result);
    }
}
