package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.VKApiCommunity;
import biz.aldara.messenger.api.model.VKApiPhoto;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.api.model.VKApiVideo;
import biz.aldara.messenger.db.DatabaseIdRange;

import io.reactivex.Maybe;

import java.util.List;

public interface IFaveRepository extends IRepository {

    /**
     * The first page replaces the stored fave photos, later pages are added.
     */
    Maybe<DatabaseIdRange> storePhotos(int accountId, List<VKApiPhoto> photos, boolean firstPage);

    /**
     * Stores the videos with their owners, which may be null; the first page replaces the stored
     * fave videos.
     */
    Maybe<DatabaseIdRange> storeVideos(int accountId, List<VKApiVideo> videos, List<VKApiUser> users,
                                       List<VKApiCommunity> groups, boolean firstPage);
}
