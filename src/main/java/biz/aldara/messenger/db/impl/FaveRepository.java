/*
 * Stores pages of favourite photos and videos for an account, each page as one content provider
 * batch, and reports the range of row ids the batch inserted. Loading the first page deletes the
 * account's existing favourites in the same batch, ahead of the inserts; later pages only append.
 * Videos may bring their users and communities, which are merged into the owner tables in the same
 * batch before the video rows.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.net.Uri;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.db.DBOperations;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.column.PhotosColumns;
import biz.aldara.messenger.db.column.VideoColumns;
import biz.aldara.messenger.db.interfaces.IFaveRepository;
import biz.aldara.messenger.providers.MessengerContentProvider;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class FaveRepository extends AbsRepository implements IFaveRepository {

    FaveRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public Maybe<DatabaseIdRange> storePhotos(int accountId, List<VKApiPhoto> photos, boolean firstPage) {
        return Maybe.create(e -> {
            Uri uri = MessengerContentProvider.getFavePhotosContentUriFor(accountId);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (firstPage) {
                // The delete is the first operation, so it removes only rows stored before this
                // page.
                operations.add(ContentProviderOperation.newDelete(uri).build());
            }

            for (VKApiPhoto photo : photos) {
                operations.add(ContentProviderOperation.newInsert(uri).withValues(PhotosColumns.getCV(photo)).build());
            }

            // The range comes from the batch results matched against the fave_photos/# pattern;
            // when createFromContentProviderResults returns null, the Maybe completes with no
            // value.
            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(applyBatch(operations), "fave_photos/#");
            if (range != null) {
                e.onSuccess(range);
            }
            // After onSuccess the Maybe has already terminated, so this onComplete only takes
            // effect on the null-range path.
            e.onComplete();
        });
    }

    @Override
    public Maybe<DatabaseIdRange> storeVideos(int accountId, List<VKApiVideo> videos, List<VKApiUser> users,
                                              List<VKApiCommunity> groups, boolean firstPage) {
        return Maybe.create(e -> {
            Uri uri = MessengerContentProvider.getFaveVideosContentUriFor(accountId);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (firstPage) {
                operations.add(ContentProviderOperation.newDelete(uri).build());
            }

            // Null owner lists are skipped, so a page can be stored without touching the owner
            // tables.
            if (users != null) {
                operations.addAll(DBOperations.getUsersMergeOperation(accountId, users));
            }

            if (groups != null) {
                operations.addAll(DBOperations.getGroupsMergeOperation(accountId, groups));
            }

            for (VKApiVideo video : videos) {
                // Each video row records video.owner_id as its owner.
                operations.add(ContentProviderOperation.newInsert(uri).withValues(VideoColumns.getCV(video, video.owner_id)).build());
            }

            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(applyBatch(operations), "fave_videos/#");
            if (range != null) {
                e.onSuccess(range);
            }
            e.onComplete();
        });
    }
}
