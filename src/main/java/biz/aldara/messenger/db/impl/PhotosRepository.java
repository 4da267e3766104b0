/*
 * Stores and reads photo rows for one account through the app's content provider. Writes build
 * ContentProviderOperation lists, optionally led by a delete of one owner's album, and apply them
 * in a single applyBatch call. The blocking insert turns the batch results into a DatabaseIdRange,
 * which a PhotoCriteria can carry back so getSelectionForCriteria limits a later query to those
 * _id values. The three query methods share the same steps: build the WHERE text from the
 * criteria, sort by the criteria's order or "photo_id DESC", and map each cursor row with
 * mapAppPhoto. They differ only in how they stop early and deliver the list.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.column.PhotosColumns;
import biz.aldara.messenger.db.interfaces.Cancelable;
import biz.aldara.messenger.db.interfaces.IPhotosRepository;
import biz.aldara.messenger.model.Photo;
import biz.aldara.messenger.model.PhotoSizes;
import biz.aldara.messenger.model.criteria.PhotoCriteria;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Exestime;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class PhotosRepository extends AbsRepository implements IPhotosRepository {

    PhotosRepository(AppRepositories repositories) {
        super(repositories);
    }

    @Override
    public DatabaseIdRange insertPhotos(int accountId, int ownerId, int albumId, Collection<VKApiPhoto> entities, boolean clearInAlbum)
            throws RemoteException, OperationApplicationException {
        // One extra slot is reserved when the delete is added ahead of the inserts.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(clearInAlbum ? entities.size() + 1 : entities.size());

        Uri uri = MessengerContentProvider.getPhotosContentUriFor(accountId);
        if (clearInAlbum) {
            String where = "owner_id = ? AND album_id = ?";
            String[] args = {String.valueOf(ownerId), String.valueOf(albumId)};

            // The delete is added before any insert, and applyBatch runs operations in list order,
            // so the clear removes only the old rows of this owner and album and never the rows
            // added by this same batch.
            ContentProviderOperation clear = ContentProviderOperation.newDelete(uri).withSelection(where, args)
                    .build();

            operations.add(clear);
        }

        for (VKApiPhoto photo : entities) {
            ContentProviderOperation operation = ContentProviderOperation.newInsert(uri)
                    .withValues(PhotosColumns.getCV(photo))
                    .build();

            operations.add(operation);
        }

        ContentProviderResult[] result = getContext().getContentResolver()
                .applyBatch(MessengerContentProvider.AUTHORITY, operations);
        // The results are read with the "photos/#" path pattern to build the id range of the
        // inserted rows.
        return DatabaseIdRange.createFromContentProviderResults(result, "photos/#");
    }

    @Override
    public Completable insertPhotosRx(int accountId, int ownerId, int albumId, Collection<VKApiPhoto> entities, boolean clearInAlbum) {
        // Builds the same batch as insertPhotos, but only when subscribed, and drops the results.
        // An exception thrown by applyBatch reaches the subscriber through onError.
        return Completable.fromAction(() -> {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(clearInAlbum ? entities.size() + 1 : entities.size());

            Uri uri = MessengerContentProvider.getPhotosContentUriFor(accountId);
            if (clearInAlbum) {
                String where = "owner_id = ? AND album_id = ?";
                String[] args = {String.valueOf(ownerId), String.valueOf(albumId)};

                ContentProviderOperation clear = ContentProviderOperation.newDelete(uri).withSelection(where, args)
                        .build();

                operations.add(clear);
            }

            for (VKApiPhoto photo : entities) {
                ContentProviderOperation operation = ContentProviderOperation.newInsert(uri)
                        .withValues(PhotosColumns.getCV(photo))
                        .build();
                operations.add(operation);
            }

            getContext().getContentResolver()
                    .applyBatch(MessengerContentProvider.AUTHORITY, operations);
        });
    }

    @Override
    public List<Photo> findPhotosByCriteria(PhotoCriteria criteria, Cancelable token) {
        String realWhere = getSelectionForCriteria(criteria);
        // A null order falls back to newest photo ids first.
        String realOrderBy = criteria.getOrderBy() == null ? "photo_id DESC" : criteria.getOrderBy();

        Uri uri = MessengerContentProvider.getPhotosContentUriFor(criteria.getAccountId());
        Cursor cursor = getContext()
                .getContentResolver()
                .query(uri, null, realWhere, null, realOrderBy);

        // A null cursor yields an empty list, not an error.
        ArrayList<Photo> dbos = new ArrayList<>(cursor == null ? 0 : cursor.getCount());
        if (Objects.nonNull(cursor)) {
            // The token is checked after each row is read, so cancelling stops the loop and
            // returns the rows mapped so far as a partial list.
            while (cursor.moveToNext() && !token.isOperationCancelled()) {
                dbos.add(mapAppPhoto(cursor));
            }

            cursor.close();
        }

        return dbos;
    }

    @Override
    public String findAccessKey(int accountId, int ownerId, int photoId) {
        String[] projection = {"access_key"};
        Uri uri = MessengerContentProvider.getPhotosContentUriFor(accountId);
        String selection = "photo_id = ? AND owner_id = ?";

        String[] args = {String.valueOf(photoId), String.valueOf(ownerId)};

        // Selection arguments are used here, unlike the criteria queries, which put their values
        // into the WHERE text.
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, args, null);

        String accessKey = null;

        if (Objects.nonNull(cursor)) {
            // Only the first matching row is read; the result is null when no row matches or the
            // cursor is null.
            if (cursor.moveToNext()) {
                accessKey = cursor.getString(cursor.getColumnIndex("access_key"));
            }

            cursor.close();
        }

        return accessKey;
    }

    @Override
    public Single<List<Photo>> findPhotosByCriteria(PhotoCriteria criteria) {
        return Single.create(e -> {
            // Timing starts before the query, so the logged span covers the query, the mapping and
            // onSuccess.
            long start = System.currentTimeMillis();

            String realWhere = getSelectionForCriteria(criteria);
            String realOrderBy = criteria.getOrderBy() == null ? "photo_id DESC" : criteria.getOrderBy();

            Uri uri = MessengerContentProvider.getPhotosContentUriFor(criteria.getAccountId());
            Cursor cursor = getContext()
                    .getContentResolver()
                    .query(uri, null, realWhere, null, realOrderBy);

            ArrayList<Photo> dbos = new ArrayList<>(Utils.safeCountOf(cursor));
            if (Objects.nonNull(cursor)) {
                // Disposal stops the loop early. The partial list still goes to onSuccess, which a
                // disposed Single emitter drops.
                while (cursor.moveToNext() && !e.isDisposed()) {
                    dbos.add(mapAppPhoto(cursor));
                }

                cursor.close();
            }

            e.onSuccess(dbos);

            // Logged after onSuccess, so the time includes any work the downstream does
            // synchronously inside onSuccess.
            Exestime.log("findPhotosByCriteria", start);
        });
    }

    @Override
    public Single<List<Photo>> findPhotosByCriteriaRx(PhotoCriteria criteria) {
        // Same steps as the other Single variant, without the timing log.
        return Single.create(emitter -> {
            String realWhere = getSelectionForCriteria(criteria);
            String realOrderBy = criteria.getOrderBy() == null ? "photo_id DESC" : criteria.getOrderBy();

            Uri uri = MessengerContentProvider.getPhotosContentUriFor(criteria.getAccountId());
            Cursor cursor = getContext()
                    .getContentResolver()
                    .query(uri, null, realWhere, null, realOrderBy);

            ArrayList<Photo> dbos = new ArrayList<>(Utils.safeCountOf(cursor));
            if (Objects.nonNull(cursor)) {
                while (cursor.moveToNext() && !emitter.isDisposed()) {
                    dbos.add(mapAppPhoto(cursor));
                }

                cursor.close();
            }

            emitter.onSuccess(dbos);
        });
    }

    /**
     * Builds a WHERE clause with the values put into the text, so the queries pass null selection
     * args. For example, owner -5, album 3 and range 10..20 give "1 = 1 AND owner_id = -5 AND
     * album_id = 3 AND _id >= 10 AND _id <= 20".
     */
    private static String getSelectionForCriteria(PhotoCriteria criteria) {
        // "1 = 1" lets every optional clause start with " AND ". With no filters set, it matches
        // every row behind the account's uri.
        String where = "1 = 1";

        if (criteria.getOwnerId() != null) {
            where += " AND owner_id = " + criteria.getOwnerId();
        }

        if (criteria.getAlbumId() != null) {
            where += " AND album_id = " + criteria.getAlbumId();
        }

        DatabaseIdRange range = criteria.getRange();
        // Both range bounds are inclusive.
        if (Objects.nonNull(range)) {
            where += " AND _id >= " + range.getFirst() + " AND _id <= " + criteria.getRange().getLast();
        }

        return where;
    }

    private Photo mapAppPhoto(Cursor cursor) {
        // The sizes column holds JSON. It is parsed with GSON only when non-empty; otherwise sizes
        // stays null.
        String json = cursor.getString(cursor.getColumnIndex("sizes"));
        PhotoSizes sizes = null;

        if (!Utils.safeIsEmpty(json)) {
            sizes = GSON.fromJson(json, PhotoSizes.class);
        }

        // Flags count as true only when the stored value is exactly 1, so 0 or 2 give false.
        // Deleted is set false for every row read here.
        return new Photo()
                .setSizes(sizes)
                .setId(cursor.getInt(cursor.getColumnIndex("photo_id")))
                .setOwnerId(cursor.getInt(cursor.getColumnIndex("owner_id")))
                .setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")))
                .setWidth(cursor.getInt(cursor.getColumnIndex("width")))
                .setHeight(cursor.getInt(cursor.getColumnIndex("height")))
                .setText(cursor.getString(cursor.getColumnIndex("text")))
                .setDate(cursor.getLong(cursor.getColumnIndex("date")))
                .setUserLikes(cursor.getInt(cursor.getColumnIndex("user_likes")) == 1)
                .setCanComment(cursor.getInt(cursor.getColumnIndex("can_comment")) == 1)
                .setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")))
                .setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")))
                .setTagsCount(cursor.getInt(cursor.getColumnIndex("tags")))
                .setAccessKey(cursor.getString(cursor.getColumnIndex("access_key")))
                .setDeleted(false);
    }
}
