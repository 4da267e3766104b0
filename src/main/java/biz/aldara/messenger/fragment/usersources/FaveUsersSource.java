/*
 * Lists the account's fave users. Pages come from the fave users request. Because the source
 * reports itself as stored, loadFromDB reads the users back from the account's fave users content
 * URI with no selection, so it returns every row behind that URI.
 */
package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.R;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.providers.MessengerContentProvider;
import biz.aldara.messenger.service.RequestFactory;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * The account's fave users, stored and read back as FaveUsersLoader reads them.
 */
class FaveUsersSource extends AbsOwnerListSource {

    FaveUsersSource(Bundle args) {
        super(args);
    }

    @Override
    public boolean storedInDB() {
        return true;
    }

    @Override
    public ArrayList<VKApiOwner> loadFromDB(Context context) {
        return queryUsers(context, MessengerContentProvider.getFaveUsersContentUriFor(accountId()), null);
    }

    @Override
    public Request request(int count, int offset) {
        return RequestFactory.getFaveUsersRequest(count, offset);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.fave_users);
    }
}
