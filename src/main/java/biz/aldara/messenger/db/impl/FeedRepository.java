/*
 * Stores one page of news feed items, together with the owners they mention, as a single content
 * provider batch, and reports the inserted row id range. With clearBeforeInsert, the account's
 * feed rows are deleted first. Owners are always merged and never cleared, so users and
 * communities from earlier pages stay. The search and list methods throw
 * UnsupportedOperationException.
 */
package biz.aldara.messenger.db.impl;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import biz.aldara.messenger.api.model.VKApiNews;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VkApiFeedList;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.interfaces.IFeedRepository;
import biz.aldara.messenger.model.FeedSourceCriteria;
import biz.aldara.messenger.model.News;
import biz.aldara.messenger.model.criteria.FeedCriteria;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class FeedRepository extends AbsRepository implements IFeedRepository {

    FeedRepository(AppRepositories base) {
        super(base);
    }

    @Override
    public Maybe<DatabaseIdRange> store(int accountId, List<VKApiNews> news, Collection<VKApiOwner> owners, boolean clearBeforeInsert) {
        return Maybe.create(e -> {
            Uri uri = MessengerContentProvider.getFeedContentUriFor(accountId);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (clearBeforeInsert) {
                // Being first in the batch, the delete clears only rows stored before this page.
                operations.add(ContentProviderOperation.newDelete(uri).build());
            }

            // owners is copied into a list because operationsForInsertOwners takes a List. Passing
            // false keeps existing user and group rows, so only the feed table is ever cleared
            // here.
            operations.addAll(operationsForInsertOwners(accountId, new ArrayList<>(owners), false));

            for (VKApiNews item : news) {
                // Only these nine fields of each item are written.
                ContentValues cv = new ContentValues();
                cv.put("type", item.type);
                cv.put("source_id", item.source_id);
                cv.put("post_id", item.post_id);
                cv.put("date", item.date);
                cv.put("text", item.text);
                cv.put("likes", item.likes);
                cv.put("user_likes", item.user_likes);
                cv.put("comments", item.comments);
                cv.put("reposts", item.reposts);
                operations.add(ContentProviderOperation.newInsert(uri).withValues(cv).build());
            }

            // The range is built from the batch results with the feed/# pattern. When it is null
            // the Maybe completes with no value; otherwise the later onComplete has no effect.
            DatabaseIdRange range = DatabaseIdRange.createFromContentProviderResults(applyBatch(operations), "feed/#");
            if (range != null) {
                e.onSuccess(range);
            }
            e.onComplete();
        });
    }

    /**
     * FeedCriteria, FeedSourceCriteria, News and VkApiFeedList carry nothing to work from yet.
     */
    @Override
    public Single<List<News>> findByCriteria(FeedCriteria criteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<List<Pair<Integer, String>>> getAllLists(FeedSourceCriteria criteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable storeLists(int accountId, List<VkApiFeedList> lists) {
        throw new UnsupportedOperationException();
    }
}
