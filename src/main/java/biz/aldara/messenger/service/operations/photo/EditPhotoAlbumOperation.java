/*
 * Edits an existing photo album on the server and, when the server accepts, applies the same
 * changes to the cached copy in the photo albums repository. The bundle always has "success", and
 * "album" is added only when the edit succeeded and a cached album was found. Privacy parcelables
 * are converted to DTOs for the API call, while the cached model is given the original
 * SimplePrivacy objects.
 */
package biz.aldara.messenger.service.operations.photo;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VkApiPrivacy;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.model.SimplePrivacy;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.util.Objects;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Collections;

public class EditPhotoAlbumOperation extends AbsApiOperation {
    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int albumId = request.getInt("album_id");
        int ownerId = request.getInt("owner_id");
        String title = request.getString("title");
        String description = request.getString("description");
        SimplePrivacy privacyView = request.getParcelable("privacy_view");
        SimplePrivacy privacyComment = request.getParcelable("privacy_comment");
        Boolean uploadByAdminsOnly = request.optBoolean("upload_by_admins_only");
        Boolean commentsDisabled = request.optBoolean("comments_disabled");

        VkApiPrivacy privacyViewDto = Objects.isNull(privacyView) ? null : privacyView.toDto();
        VkApiPrivacy privacyCommentDto = Objects.isNull(privacyComment) ? null : privacyComment.toDto();

        boolean ok = Apis.get()
                .vkDefault(accountId)
                .photos()
                .editAlbum(albumId, title, description, ownerId, privacyViewDto, privacyCommentDto, uploadByAdminsOnly, commentsDisabled)
                .blockingGet();

        Bundle bundle = new Bundle();
        bundle.putBoolean("success", ok);

        // A failed edit leaves the cache untouched, and a successful edit with no cached album
        // writes nothing locally either.
        if (ok) {
            PhotoAlbum old = Repositories.getInstance().photoAlbums()
                    .findAlbumById(accountId, ownerId, albumId)
                    .blockingGet();

            if (Objects.nonNull(old)) {
                old.setTitle(title);
                old.setDescription(description);
                // The optional Booleans collapse to false when absent, so an unspecified flag is
                // stored as false in the cache even though null was sent to the API.
                old.setUploadByAdminsOnly(uploadByAdminsOnly != null && uploadByAdminsOnly);
                old.setCommentsDisabled(commentsDisabled != null && commentsDisabled);
                // Privacy values are set exactly as they came in the request, so an absent one is
                // passed to the setter as null.
                old.setPrivacyComment(privacyComment);
                old.setPrivacyView(privacyView);
                bundle.putParcelable("album", old);

                //TODO maybe not best way to change album but...
                Repositories.getInstance().photoAlbums()
                        .store(accountId, ownerId, Collections.singletonList(old.toDto()), false)
                        .blockingGet();
            }
        }

        return bundle;
    }
}
