/*
 * Declares the local video store: a Single of videos matching a VideoCriteria, and a Maybe write
 * of one owner's album of videos that may clear beforehand.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.Video;
import biz.aldara.messenger.model.VideoCriteria;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface IVideoRepository extends IRepository {

    Single<List<Video>> findByCriteria(VideoCriteria criteria);

    Maybe<DatabaseIdRange> insertData(int accountId, int ownerId, int albumId, List<VKApiVideo> videos, boolean clearBeforehand);
}
