/*
 * Lists the followers of the user given by "user_id". Pages come from the followers request.
 * Stored rows are read back from the account's relationship table, filtered by that user and
 * relationship type "2", and the end of the list is judged from the stored id range.
 */
package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.R;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.RequestFactory;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * The followers of the "user_id" user, stored and read back as FollowersLoader reads them.
 */
class FollowersSource extends AbsOwnerListSource {

    FollowersSource(Bundle args) {
        super(args);
    }

    @Override
    public boolean storedInDB() {
        return true;
    }

    @Override
    public ArrayList<VKApiOwner> loadFromDB(Context context) {
        return queryUsers(context, MessengerContentProvider.getRelativeshipContentUriFor(accountId()),
                "object_id = ? AND relationship.type = ?", String.valueOf(args.getInt("user_id")), "2");
    }

    /**
     * A page that stored fewer followers than asked for is the last.
     */
    @Override
    public boolean endOfContent(Request request, Bundle resultData) {
        DatabaseIdRange range = resultData.getParcelable("range");
        // The range is inclusive, so first 10 and last 59 gives 50 rows. With count 50 that page
        // is full and more may follow, while 30 stored rows would end the list. A missing range
        // also ends it.
        return range == null || range.getLast() - range.getFirst() + 1 < request.getInt("count");
    }

    @Override
    public Request request(int count, int offset) {
        return RequestFactory.getFollowersRequest(args.getInt("user_id"), count, offset);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.followers);
    }
}
