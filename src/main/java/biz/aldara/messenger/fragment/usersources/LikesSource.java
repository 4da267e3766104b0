/*
 * Lists, from the network only, the users that the likes list request returns for the item named
 * by "type", "owner_id" and "item_id", and passes the "filter" string through. The title reads
 * copies when that filter equals FILTER_COPIES and likes otherwise, including when the filter is
 * absent.
 */
package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.R;
import biz.aldara.messenger.service.RequestFactory;
import biz.aldara.messenger.service.operations.likes.LikesGetListOperation;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * Who liked or copied ("filter") the item "type" "owner_id"_"item_id", from the network.
 */
class LikesSource extends AbsOwnerListSource {

    LikesSource(Bundle args) {
        super(args);
    }

    @Override
    public boolean storedInDB() {
        return false;
    }

    @Override
    public Request request(int count, int offset) {
        return RequestFactory.getLikesListRequest(args.getString("type"), args.getInt("owner_id"), args.getInt("item_id"),
                args.getString("filter"), count, offset);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(LikesGetListOperation.FILTER_COPIES.equals(args.getString("filter"))
                ? R.string.copies : R.string.likes);
    }
}
