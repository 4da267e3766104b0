/*
 * Fetches one page of a user's followers from the API, blocking until it returns. It hands the
 * list to the relationship repository, which stores it for that user. The bundle carries the
 * DatabaseIdRange the repository returns, under "range".
 */
package biz.aldara.messenger.service.operations.users;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.Apis;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.db.Repositories;
import biz.aldara.messenger.service.operations.AbsApiOperation;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

public class GetFollowersOperation extends AbsApiOperation {

    @Override
    public Bundle execute(Context context, Request request, int accountId) throws Exception {
        int userId = request.getInt("user_id");
        int count = request.getInt("count");
        int offset = request.getInt("offset");
        // Offset 0 marks the first page, so the repository is told to clear this user's stored
        // followers before inserting. Later pages, for example offset 20, are appended to what
        // earlier pages stored.
        boolean clear = offset == 0;

        List<VKApiUser> followers = Apis.get().vkDefault(accountId)
                .users()
                .getFollowers(userId, offset, count,
                        "first_name, last_name, online, online_mobile, photo_50, photo_100, photo_200, last_seen, platform, status, photo_max_orig, online_app, sex, domain, is_friend",
                        null)
                .blockingGet()
                .getItems();

        DatabaseIdRange range = Repositories.getInstance()
                .relativeship()
                .insertFollowers(accountId, followers, userId, clear);

        Bundle bundle = new Bundle();
        bundle.putParcelable("range", range);
        return bundle;
    }
}
