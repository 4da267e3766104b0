/*
 * Turns people search into an owner list source. A plain request is a search with an empty query,
 * and only requests whose criteria carry a non-empty query count as search requests. Nothing is
 * stored, so filtering stays off.
 */
package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import biz.aldara.messenger.R;
import biz.aldara.messenger.fragment.search.criteria.PeopleSearchCriteria;
import biz.aldara.messenger.service.RequestFactory;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * People found by a query; without one, the people the API suggests for an empty query.
 */
class PeopleSearchSource extends AbsOwnerListSource {

    PeopleSearchSource(Bundle args) {
        super(args);
    }

    @Override
    public boolean isSearchAllow() {
        return true;
    }

    @Override
    public boolean storedInDB() {
        return false;
    }

    @Override
    public boolean isSearchRequest(Request request) {
        // The request must carry a "criteria" parcelable; search, and request through it, always
        // build one.
        return !TextUtils.isEmpty(request.<PeopleSearchCriteria>getParcelable("criteria").getQuery());
    }

    @Override
    public Request search(String q, int count, int offset) {
        return RequestFactory.getPeopleSearchRequest(new PeopleSearchCriteria(q), count, offset);
    }

    @Override
    public Request request(int count, int offset) {
        return search("", count, offset);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.people_search);
    }
}
