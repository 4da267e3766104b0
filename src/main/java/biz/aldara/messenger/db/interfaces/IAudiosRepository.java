/*
 * Declares reactive storage operations for audio records: search by criteria, lookup by account,
 * owner and audio id, setting a deleted flag, and reading and saving a cover search result for
 * each audio.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.musicbrainz.CoverSearchResult;
import biz.aldara.messenger.model.Audio;
import biz.aldara.messenger.model.criteria.AudioCriteria;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface IAudiosRepository extends IRepository {

    Single<List<Audio>> findByCriteria(AudioCriteria criteria);

    Maybe<Audio> findById(int accountId, int ownerId, int audioId);

    Completable markAsDeleted(int accountId, int ownerId, int id, boolean deleted);

    Maybe<CoverSearchResult> findCoverFor(int accountId, int ownerId, int audioId);

    Completable saveCover(int accountId, int ownerId, int audioId, CoverSearchResult cache);
}
