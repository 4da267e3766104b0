/*
 * Declares news feed storage per account: store saves news items with their owners, optionally
 * clearing first, and may yield a database id range, while findByCriteria reads them back. Feed
 * lists are saved with storeLists and read with getAllLists as pairs of an Integer and a String.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiNews;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VkApiFeedList;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.FeedSourceCriteria;
import biz.aldara.messenger.model.News;
import biz.aldara.messenger.model.criteria.FeedCriteria;
import biz.aldara.messenger.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

public interface IFeedRepository extends IRepository {

    Maybe<DatabaseIdRange> store(int accountId, List<VKApiNews> news, Collection<VKApiOwner> owners, boolean clearBeforeInsert);

    Single<List<News>> findByCriteria(FeedCriteria criteria);

    Single<List<Pair<Integer, String>>> getAllLists(FeedSourceCriteria criteria);

    Completable storeLists(int accountId, List<VkApiFeedList> lists);
}
