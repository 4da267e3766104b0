/*
 * Fetches one page of the news feed for the account and stores its posts together with their
 * owners in the feed repository. The stored range and the next cursor are returned. Paging uses
 * the opaque "start_from" cursor instead of an offset: an empty cursor is treated as the first
 * page. Only after the store succeeds are the next cursor and the source ids saved in settings for
 * the account, so a later run can resume from them.
 */
package biz.aldara.messenger.service.operations.feed;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.response.NewsfeedResponse;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;
import biz.aldara.messenger.settings.ISettings;
import biz.aldara.messenger.settings.Settings;
import biz.aldara.messenger.util.Exestime;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Objects;
import biz.aldara.messenger.util.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class GetFeedsOperation extends AbsApiOperation {

    /**
     * Public request keys, so callers fill the Request with the same names this operation reads.
     */
    public static final String EXTRA_FILTERS = "filters";
    public static final String EXTRA_MAX_PHOTOS = "max_photos";
    public static final String EXTRA_SOURCE_IDS = "source_ids";

    private static final String TAG = GetFeedsOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        String startFrom = request.getString("start_from");
        String filters = request.getString(EXTRA_FILTERS);
        Integer maxPhotos = request.optInt(EXTRA_MAX_PHOTOS);
        String sourceIds = request.getString(EXTRA_SOURCE_IDS);

        Logger.d(TAG, "startFrom: " + startFrom + ", filters: " + filters + ", sourceIds: " + sourceIds);

        long ms = System.currentTimeMillis();
        // The page size is fixed at 25 here. The field list asks for user and group fields in one
        // call, because a post's owner can be either kind.
        NewsfeedResponse response = Apis.get().vkDefault(accountId)
                .newsfeed()
                .get(filters, null, null, null, maxPhotos, sourceIds, startFrom, 25, "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend,name, screen_name, is_closed, is_admin, admin_level, is_member, member_status, type, photo_50, photo_100, photo_200")
                .blockingGet();

        Exestime.log("GetFeedsOperation.get", ms);

        // The list is sized to the combined count up front. Groups and profiles are null-checked
        // separately because either may be absent from the response.
        List<VKApiOwner> owners = new ArrayList<>(Utils.safeCountOfMultiple(response.groups, response.profiles));
        if (Objects.nonNull(response.groups)) owners.addAll(response.groups);
        if (Objects.nonNull(response.profiles)) owners.addAll(response.profiles);

        DatabaseIdRange range = Repositories.getInstance()
                .feed()
                .store(accountId, response.items, owners, Utils.safeIsEmpty(startFrom))
                .blockingGet();

        Bundle result = new Bundle();
        result.putParcelable("range", range);
        result.putString("next_from", response.nextFrom);

        // These settings writes come after blockingGet on the store. If the store throws, the
        // saved cursor and source ids keep their earlier values.
        ISettings.IOtherSettings otherSettings = Settings.get().other();
        otherSettings.storeFeedNextFrom(accountId, response.nextFrom);
        otherSettings.setFeedSourceIds(accountId, sourceIds);

        return result;
    }
}
