package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.Items;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VKApiVideo;

import io.reactivex.Single;

/**
 * Reads the account's bookmarked photos, users and videos page by page, and bookmarks a user.
 * Paged calls answer an Items wrapper typed per element. A null offset, count or fields leaves
 * that field out of the request.
 */
public class FaveApi {

    private final ApiClient client;

    FaveApi(ApiClient client) {
        this.client = client;
    }

    public Single<Boolean> addUser(int userId) {
        return client.call("fave.addUser", Boolean.class, "user_id", userId);
    }

    public Single<Items<VKApiPhoto>> getPhotos(Integer offset, Integer count) {
        return client.call("fave.getPhotos", ApiClient.items(VKApiPhoto.class), "offset", offset, "count", count);
    }

    public Single<Items<VKApiUser>> getUsers(Integer offset, Integer count, String fields) {
        return client.call("fave.getUsers", ApiClient.items(VKApiUser.class), "offset", offset, "count", count, "fields", fields);
    }

    public Single<Items<VKApiVideo>> getVideos(Integer offset, Integer count, Boolean extended) {
        // extended goes as 1 or 0 when given.
        return client.call("fave.getVideos", ApiClient.items(VKApiVideo.class), "offset", offset, "count", count,
                "extended", extended);
    }
}
