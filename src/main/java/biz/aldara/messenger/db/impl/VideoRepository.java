/*
 * Caches videos per account through the app content provider and reads them back as Video models.
 * findByCriteria turns either a database id range or an owner plus an optional album into a SQL
 * selection, queries newest added first, and maps each row with mapVideo, which also parses two
 * stored privacy JSON strings. insertData puts an optional delete of the same owner or album scope
 * and one insert per video into a single batch, then reports the range of new row ids. Both
 * methods do their work only when the returned Rx source is subscribed.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.api.model.VkApiPrivacy;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.column.VideoColumns;
import biz.aldara.messenger.db.interfaces.IVideoRepository;
import biz.aldara.messenger.model.Transforms;
import biz.aldara.messenger.model.Video;
import biz.aldara.messenger.model.VideoCriteria;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

class VideoRepository extends AbsRepository implements IVideoRepository {

    VideoRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public Single<List<Video>> findByCriteria(VideoCriteria criteria) {
        // Any exception thrown inside this block, such as one from the query, reaches the
        // subscriber as onError.
        return Single.create(e -> {
            Uri uri = MessengerContentProvider.getVideosContentUriFor(criteria.getAccountId());

            String selection;
            String[] args;

            DatabaseIdRange range = criteria.getRange();
            // A non-null id range wins and ignores owner and album entirely; for a range of 10 to
            // 25 the selection matches _id 10 through 25 inclusive.
            if (Objects.nonNull(range)) {
                selection = "_id >= ? AND _id <= ?";
                args = new String[]{String.valueOf(range.getFirst()), String.valueOf(range.getLast())};
            } else {
                // Album id 0 means every album of the owner, the same rule insertData uses when
                // clearing.
                if (criteria.getAlbumId() == 0) {
                    selection = "owner_id = ?";
                    args = new String[]{String.valueOf(criteria.getOwnerId())};
                } else {
                    selection = "owner_id = ? AND album_id = ?";
                    args = new String[]{String.valueOf(criteria.getOwnerId()), String.valueOf(criteria.getAlbumId())};
                }
            }

            // A null projection returns every column, which mapVideo looks up by name; rows come
            // newest adding_date first.
            Cursor cursor = getContentResolver().query(uri, null, selection, args, "adding_date DESC");

            List<Video> data = new ArrayList<>(Utils.safeCountOf(cursor));

            if (Objects.nonNull(cursor)) {
                // The isDisposed check stops reading once the subscriber has gone; the partial
                // list is then dropped, since RxJava ignores onSuccess on a disposed emitter.
                while (cursor.moveToNext() && !e.isDisposed()) {
                    data.add(mapVideo(cursor));
                }

                cursor.close();
            }

            // A null cursor still succeeds, with an empty list.
            e.onSuccess(data);
        });
    }

    /**
     * Reads the current row by column name into a Video; the owner comes from original_owner_id,
     * not owner_id, and each integer flag is true only when it equals 1, so a stored 0 or 2 gives
     * false.
     */
    private Video mapVideo(Cursor cursor) {
        Video video = new Video()
                .setId(cursor.getInt(cursor.getColumnIndex("video_id")))
                .setOwnerId(cursor.getInt(cursor.getColumnIndex("original_owner_id")))
                .setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")))
                .setTitle(cursor.getString(cursor.getColumnIndex("title")))
                .setDescription(cursor.getString(cursor.getColumnIndex("description")))
                .setLink(cursor.getString(cursor.getColumnIndex("link")))
                .setDuration(cursor.getInt(cursor.getColumnIndex("duration")))
                .setDate(cursor.getLong(cursor.getColumnIndex("date")))
                .setAddingDate(cursor.getLong(cursor.getColumnIndex("adding_date")))
                .setViews(cursor.getInt(cursor.getColumnIndex("views")))
                .setPlayer(cursor.getString(cursor.getColumnIndex("player")))
                .setPhoto130(cursor.getString(cursor.getColumnIndex("photo_130")))
                .setPhoto320(cursor.getString(cursor.getColumnIndex("photo_320")))
                .setPhoto800(cursor.getString(cursor.getColumnIndex("photo_800")))
                .setAccessKey(cursor.getString(cursor.getColumnIndex("access_key")))
                .setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")))
                .setCanComment(cursor.getInt(cursor.getColumnIndex("can_comment")) == 1)
                .setCanRepost(cursor.getInt(cursor.getColumnIndex("can_repost")) == 1)
                .setUserLikes(cursor.getInt(cursor.getColumnIndex("user_likes")) == 1)
                .setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")))
                .setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")) == 1)
                .setMp4link240(cursor.getString(cursor.getColumnIndex("mp4_240")))
                .setMp4link360(cursor.getString(cursor.getColumnIndex("mp4_360")))
                .setMp4link480(cursor.getString(cursor.getColumnIndex("mp4_480")))
                .setMp4link720(cursor.getString(cursor.getColumnIndex("mp4_720")))
                .setMp4link1080(cursor.getString(cursor.getColumnIndex("mp4_1080")))
                .setExternalLink(cursor.getString(cursor.getColumnIndex("external")))
                .setPlatform(cursor.getString(cursor.getColumnIndex("platform")))
                .setCanEdit(cursor.getInt(cursor.getColumnIndex("can_edit")) == 1)
                .setCanAdd(cursor.getInt(cursor.getColumnIndex("can_add")) == 1);

        // Privacy stays unset when the stored text is null or empty; otherwise it is parsed as
        // VkApiPrivacy and converted with Transforms.transform. The comment privacy below follows
        // the same rule.
        String json_view = cursor.getString(cursor.getColumnIndex("privacy_view"));

        if (Utils.nonEmpty(json_view)) {
            VkApiPrivacy apiPrivacy = new VkApiPrivacy().parse(json_view);
            video.setPrivacyView(Transforms.transform(apiPrivacy));
        }

        String json_comment = cursor.getString(cursor.getColumnIndex("privacy_comment"));

        if (Utils.nonEmpty(json_comment)) {
            VkApiPrivacy apiPrivacy = new VkApiPrivacy().parse(json_comment);
            video.setPrivacyComment(Transforms.transform(apiPrivacy));
        }

        return video;
    }

    @Override
    public Maybe<DatabaseIdRange> insertData(int accountId, int ownerId, int albumId, List<VKApiVideo> videos,
                                             boolean clearBeforehand) {
        // Emits the id range of the inserted rows and completes, or completes empty when no range
        // can be built from the batch results.
        return Maybe.create(e -> {

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            Uri uri = MessengerContentProvider.getVideosContentUriFor(accountId);

            // The delete is added first so it runs before the inserts in the same batch, replacing
            // exactly the scope findByCriteria shows for this owner and album.
            if (clearBeforehand) {
                if (albumId == 0) {
                    // вставка видео из всех альбомов
                    operations.add(ContentProviderOperation
                            .newDelete(uri)
                            .withSelection("owner_id = ?", new String[]{String.valueOf(ownerId)})
                            .build());
                } else {
                    // вставка видео из СПЕЦИФИЧЕСКОГО альбома
                    operations.add(ContentProviderOperation
                            .newDelete(uri)
                            .withSelection("owner_id = ? AND album_id = ?",
                                    new String[]{String.valueOf(ownerId), String.valueOf(albumId)})
                            .build());
                }
            }

            for (VKApiVideo v : videos) {
                ContentValues cv = VideoColumns.getCV(v, ownerId);
                // cv.put replaces any album_id that getCV set, so every row carries the requested
                // album; loading with albumId 0 stores all of them under album 0.
                cv.put("album_id", albumId);
                operations.add(ContentProviderOperation
                        .newInsert(uri)
                        .withValues(cv)
                        .build());
            }

            // One applyBatch call sends the delete and all inserts in list order; its results hold
            // one entry per operation, and the id range is derived from them.
            ContentProviderResult[] results = getContentResolver().applyBatch(MessengerContentProvider.AUTHORITY, operations);
            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(results);
            // When onSuccess has run, the onComplete that follows is ignored by the Maybe.
            if (Objects.nonNull(range)) {
                e.onSuccess(range);
            }

            e.onComplete();
        });
    }
}
