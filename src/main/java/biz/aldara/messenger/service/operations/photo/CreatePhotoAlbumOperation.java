/*
 * Creates a photo album through the VK API from the request's title, description, optional group,
 * privacy settings and two optional flags. The album the server returns is cached in the photo
 * albums repository and also returned under "album". Privacy values arrive as SimplePrivacy
 * parcelables and are converted to API DTOs, and a missing one is sent as null.
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VkApiPrivacy;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.model.SimplePrivacy;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Collections;

public class CreatePhotoAlbumOperation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String title = request.getString("title");
        Integer groupId = request.optInt("group_id");
        String description = request.getString("description");
        SimplePrivacy privacyView = request.getParcelable("privacy_view");
        SimplePrivacy privacyComment = request.getParcelable("privacy_comment");
        Boolean uploadByAdminsOnly = request.optBoolean("upload_by_admins_only");
        Boolean commentsDisabled = request.optBoolean("comments_disabled");


        VkApiPrivacy privacyViewDto = Objects.isNull(privacyView) ? null : privacyView.toDto();
        VkApiPrivacy privacyCommentDto = Objects.isNull(privacyComment) ? null : privacyComment.toDto();

        VKApiPhotoAlbum updated =  Apis.get()
                .vkDefault(accountId)
                .photos()
                .createAlbum(title, groupId, description, privacyViewDto, privacyCommentDto, uploadByAdminsOnly, commentsDisabled)
                .blockingGet();

        // Without a group the album belongs to the account itself; a group album takes the negated
        // group id as its owner, and Math.abs makes either sign work, e.g. groupId 42 or -42 both
        // give -42.
        int ownerId = groupId ==null ? accountId : -Math.abs(groupId);
        // Only the new album is stored, with false as the last argument, unlike
        // PhotoAlbumsOperation, which passes true when it stores a loaded album list.
        Repositories.getInstance().photoAlbums()
                .store(accountId, ownerId, Collections.singletonList(updated), false)
                .blockingGet();

        Bundle bundle = new Bundle();
        bundle.putParcelable("album", updated);
        return bundle;
    }
}
