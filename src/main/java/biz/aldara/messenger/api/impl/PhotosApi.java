/*
 * Manages the photo albums and photos of the client's account: create, edit, list, delete and
 * restore. Privacy settings go through forApi, which turns each VkApiPrivacy into its JSON text
 * for the API. Other nullable arguments are left out when null, and Booleans such as
 * uploadByAdminsOnly go as 1 or 0.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VkApiPrivacy;

import io.reactivex.Single;

import java.util.Collection;

public class PhotosApi {

    private final ApiClient client;

    PhotosApi(ApiClient client) {
        this.client = client;
    }

    public Single<VKApiPhotoAlbum> createAlbum(String title, Integer groupId, String description, VkApiPrivacy privacyView,
                                               VkApiPrivacy privacyComment, Boolean uploadByAdminsOnly, Boolean commentsDisabled) {
        // Both privacy values pass through forApi before they join the name/value pairs.
        return client.call("photos.createAlbum", VKApiPhotoAlbum.class, "title", title, "group_id", groupId,
                "description", description, "privacy_view", forApi(privacyView), "privacy_comment", forApi(privacyComment),
                "upload_by_admins_only", uploadByAdminsOnly, "comments_disabled", commentsDisabled);
    }

    /**
     * photoId is an int and always sent; a null ownerId leaves owner_id out.
     */
    public Single<Boolean> delete(Integer ownerId, int photoId) {
        return client.call("photos.delete", Boolean.class, "owner_id", ownerId, "photo_id", photoId);
    }

    public Single<Boolean> editAlbum(int albumId, String title, String description, Integer ownerId, VkApiPrivacy privacyView,
                                     VkApiPrivacy privacyComment, Boolean uploadByAdminsOnly, Boolean commentsDisabled) {
        // albumId is always sent; every other field only when it is not null.
        return client.call("photos.editAlbum", Boolean.class, "album_id", albumId, "title", title, "description", description,
                "owner_id", ownerId, "privacy_view", forApi(privacyView), "privacy_comment", forApi(privacyComment),
                "upload_by_admins_only", uploadByAdminsOnly, "comments_disabled", commentsDisabled);
    }

    public Single<Items<VKApiPhoto>> get(Integer ownerId, String albumId, Collection<Integer> photoIds, Boolean rev,
                                         Integer offset, Integer count) {
        // albumId is text, not a number, and photoIds go comma-joined.
        return client.call("photos.get", ApiClient.items(VKApiPhoto.class), "owner_id", ownerId, "album_id", albumId,
                "photo_ids", photoIds, "rev", rev, "offset", offset, "count", count);
    }

    public Single<Items<VKApiPhotoAlbum>> getAlbums(Integer ownerId, Collection<Integer> albumIds, Integer offset,
                                                    Integer count, Boolean needSystem, Boolean needCovers) {
        // needSystem and needCovers go as 1 or 0 when given.
        return client.call("photos.getAlbums", ApiClient.items(VKApiPhotoAlbum.class), "owner_id", ownerId,
                "album_ids", albumIds, "offset", offset, "count", count, "need_system", needSystem,
                "need_covers", needCovers);
    }

    /**
     * Takes the same fields as delete.
     */
    public Single<Boolean> restore(Integer ownerId, int photoId) {
        return client.call("photos.restore", Boolean.class, "owner_id", ownerId, "photo_id", photoId);
    }

    private static String forApi(VkApiPrivacy privacy) {
        // A null privacy gives null, so the client leaves the field out instead of sending text
        // for it.
        return privacy == null ? null : privacy.buildJsonForApi();
    }
}
