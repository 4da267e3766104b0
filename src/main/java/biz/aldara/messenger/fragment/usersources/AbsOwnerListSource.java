/*
 * Gives the owner list sources their shared defaults: no search, a first request of 50 rows from
 * offset 0, end of content and users read from the result bundle, and a case-insensitive name
 * filter. Subclasses supply storedInDB, request(count, offset) and getTitle, and may override
 * loadFromDB, endOfContent or the search methods. The args bundle is kept as passed in, and
 * subclasses read their ids from it.
 */
package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.model.drawer.SectionDrawerItem;
import biz.aldara.messenger.providers.RelationshipProvider;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * What the sources share: paged requests from offset 0, filtering by name, no drawer section.
 */
abstract class AbsOwnerListSource implements OwnerListSource {

    protected final Bundle args;

    AbsOwnerListSource(Bundle args) {
        this.args = args;
    }

    protected int accountId() {
        // Returns 0 when the bundle has no "account_id" key, as Bundle.getInt does for a missing
        // key.
        return args.getInt("account_id");
    }

    @Override
    public boolean isSearchAllow() {
        return false;
    }

    @Override
    public boolean isFilterAllowed() {
        // Filtering is tied to storage: a source whose rows are not stored cannot be filtered.
        return storedInDB();
    }

    @Override
    public boolean isSearchRequest(Request request) {
        return false;
    }

    @Override
    public ArrayList<VKApiOwner> loadFromDB(Context context) {
        return new ArrayList<>();
    }

    /**
     * Stored users as the relationship and fave users queries give them.
     */
    protected static ArrayList<VKApiOwner> queryUsers(Context context, Uri uri, String selection, String... args) {
        ArrayList<VKApiOwner> users = new ArrayList<>();
        // try-with-resources closes the cursor, and a null cursor gives an empty list instead of
        // failing.
        try (Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                users.add(RelationshipProvider.mapUser(cursor));
            }
        }
        return users;
    }

    @Override
    public boolean endOfContent(Request request, Bundle resultData) {
        return resultData.getBoolean("end_of_content");
    }

    @Override
    public boolean isRequestAtLast(Request request) {
        return request.getInt("offset") == 0;
    }

    @Override
    public ArrayList<VKApiOwner> parseFromResultData(Request request, Bundle resultData) {
        return resultData.getParcelableArrayList("users");
    }

    @Override
    public boolean isCommunitiesSource() {
        return false;
    }

    @Override
    public Request search(String q, int count, int offset) {
        return null;
    }

    @Override
    public boolean loadBySections() {
        return true;
    }

    @Override
    public Request request() {
        return request(50, 0);
    }

    @Override
    public CharSequence getSubtitle(Context context) {
        return null;
    }

    @Override
    public SectionDrawerItem navSection(Context context) {
        return null;
    }

    @Override
    public boolean acceptFilter(VKApiOwner owner, String lowerCaseFilter) {
        // Only the owner's name is lower-cased here, so the caller must lower-case the filter
        // first; for example "ann" matches "Anna Smith".
        return owner.getFullName().toLowerCase().contains(lowerCaseFilter);
    }
}
