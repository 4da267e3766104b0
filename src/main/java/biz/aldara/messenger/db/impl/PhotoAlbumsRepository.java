/*
 * Keeps one owner's photo albums for an account in a content-provider table and reads them back as
 * PhotoAlbum models. Both directions are wrapped in Maybes, so no query or batch runs until
 * something subscribes. Privacy settings cross the table as JSON text: getCV writes them with
 * GSON, and map parses them back through VkApiPrivacy and Transforms.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import biz.aldara.messenger.api.model.VKApiPhotoAlbum;
import biz.aldara.messenger.api.model.VkApiPrivacy;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.interfaces.IPhotoAlbumsRepository;
import biz.aldara.messenger.model.PhotoAlbum;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.providers.MessengerContentProvider;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class PhotoAlbumsRepository extends AbsRepository implements IPhotoAlbumsRepository {

    PhotoAlbumsRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public Maybe<DatabaseIdRange> store(int accountId, int ownerId, List<VKApiPhotoAlbum> albums, boolean clearBeforeStore) {
        // Everything below runs on subscription, on the subscribing thread unless subscribeOn
        // moves it.
        return Maybe.create(e -> {
            Uri uri = MessengerContentProvider.getPhotoAlbumsContentUriFor(accountId);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (clearBeforeStore) {
                // Clearing removes all albums of this owner, and only this owner's, ahead of the
                // per-album operations.
                operations.add(ContentProviderOperation.newDelete(uri)
                        .withSelection("owner_id = ?", new String[]{String.valueOf(ownerId)}).build());
            }

            for (VKApiPhotoAlbum album : albums) {
                // a stored copy of the same album is replaced
                operations.add(ContentProviderOperation.newDelete(uri).withSelection("owner_id = ? AND album_id = ?",
                        new String[]{String.valueOf(ownerId), String.valueOf(album.id)}).build());
                // Each album thus costs a delete and an insert, so a list of 3 albums adds 6
                // operations to the batch.
                operations.add(ContentProviderOperation.newInsert(uri).withValues(getCV(ownerId, album)).build());
            }

            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(applyBatch(operations), "photo_albums/#");
            // A null range ends the Maybe empty; otherwise onSuccess already ends it, and the
            // onComplete that follows has no effect.
            if (range != null) {
                e.onSuccess(range);
            }
            e.onComplete();
        });
    }

    private static ContentValues getCV(int ownerId, VKApiPhotoAlbum album) {
        ContentValues cv = new ContentValues();
        cv.put("album_id", album.id);
        cv.put("owner_id", ownerId);
        cv.put("title", album.title);
        cv.put("description", album.description);
        cv.put("size", album.size);
        cv.put("created", album.created);
        cv.put("updated", album.updated);
        cv.put("thumb_id", album.thumb_id);
        cv.put("upload_by_admins_only", album.upload_by_admins_only);
        cv.put("comments_disabled", album.comments_disabled);
        cv.put("can_upload", album.can_upload);
        // A missing privacy object stays a null column, which map reads back as null.
        cv.put("privacy_view", album.privacy_view == null ? null : GSON.toJson(album.privacy_view));
        cv.put("privacy_comment", album.privacy_comment == null ? null : GSON.toJson(album.privacy_comment));
        return cv;
    }

    @Override
    public Maybe<PhotoAlbum> findAlbumById(int accountId, int ownerId, int albumId) {
        // An album that is not stored yields an empty list, which the filter turns into an empty
        // Maybe; with several matching rows, the one with the lowest _id is taken.
        return findAlbums(accountId, "owner_id = ? AND album_id = ?", String.valueOf(ownerId), String.valueOf(albumId))
                .filter(albums -> !albums.isEmpty())
                .map(albums -> albums.get(0));
    }

    @Override
    public Maybe<List<PhotoAlbum>> findAlbumsByOwner(int accountId, int ownerId) {
        return findAlbums(accountId, "owner_id = ?", String.valueOf(ownerId));
    }

    private Maybe<List<PhotoAlbum>> findAlbums(int accountId, String selection, String... args) {
        // The query runs on subscription and returns rows in _id order; no match gives an empty
        // list rather than an empty Maybe.
        return Maybe.fromCallable(() -> {
            List<PhotoAlbum> albums = new ArrayList<>();
            try (Cursor cursor = getContentResolver().query(MessengerContentProvider.getPhotoAlbumsContentUriFor(accountId),
                    null, selection, args, "_id")) {
                // A null cursor counts as no rows.
                while (cursor != null && cursor.moveToNext()) {
                    albums.add(map(cursor));
                }
            }
            return albums;
        });
    }

    /**
     * Reverses getCV: the 1 or 0 flags become booleans, the timestamps are read as longs, and a
     * privacy column is parsed only when it holds text.
     */
    private static PhotoAlbum map(Cursor cursor) {
        String view = string(cursor, "privacy_view");
        String comment = string(cursor, "privacy_comment");
        return new PhotoAlbum()
                .setId(integer(cursor, "album_id"))
                .setOwnerId(integer(cursor, "owner_id"))
                .setTitle(string(cursor, "title"))
                .setDescription(string(cursor, "description"))
                .setSize(integer(cursor, "size"))
                .setCreated(cursor.getLong(cursor.getColumnIndexOrThrow("created")))
                .setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")))
                .setThumbId(integer(cursor, "thumb_id"))
                .setUploadByAdminsOnly(integer(cursor, "upload_by_admins_only") == 1)
                .setCommentsDisabled(integer(cursor, "comments_disabled") == 1)
                .setCanUpload(integer(cursor, "can_upload") == 1)
                .setPrivacyView(view == null ? null : Transforms.transform(new VkApiPrivacy().parse(view)))
                .setPrivacyComment(comment == null ? null : Transforms.transform(new VkApiPrivacy().parse(comment)));
    }
}
