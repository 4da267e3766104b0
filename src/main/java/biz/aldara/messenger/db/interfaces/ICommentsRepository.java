/*
 * Declares comment storage keyed by account and the commented item: batch storing of API comments
 * with their owners and an optional clear, criteria queries, id lookups, deletion by database id,
 * draft comments and a stream of minor updates. The Maybe from storeData carries a database id
 * range, and commitMinorUpdate pairs with observeMinorUpdates, an Observable of the same
 * CommentUpdate type.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiComment;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.Comment;
import biz.aldara.messenger.model.CommentUpdate;
import biz.aldara.messenger.model.Commented;
import biz.aldara.messenger.model.DraftComment;
import biz.aldara.messenger.model.criteria.CommentsCriteria;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ICommentsRepository extends IRepository {

    Maybe<DatabaseIdRange> storeData(int accountId, Commented commented, List<VKApiComment> comments,
                                     List<VKApiOwner> owners, boolean clearBeforehand);

    Single<List<Comment>> getByCriteria(CommentsCriteria criteria);

    Maybe<DraftComment> findEditingComment(int accountId, Commented commented);

    Maybe<Comment> findById(int accountId, Commented commented, int commentId);

    Completable deleteByDbid(int accountId, Integer id);

    Single<Integer> saveDraftComment(int accountId, Commented commented, String body, int accountExtraId, int comentExtraId);

    Completable commitMinorUpdate(CommentUpdate update);

    Observable<CommentUpdate> observeMinorUpdates();
}
