package biz.aldara.messenger.fragment.usersources;

import android.content.Context;
import android.os.Bundle;

import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.model.drawer.SectionDrawerItem;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * Where an owner list comes from: the requests that load it, whether it is stored, searched or
 * filtered, and its title.
 */
public interface OwnerListSource {

    boolean isSearchAllow();

    boolean isFilterAllowed();

    boolean storedInDB();

    boolean isSearchRequest(Request request);

    ArrayList<VKApiOwner> loadFromDB(Context context);

    boolean endOfContent(Request request, Bundle resultData);

    /**
     * True for a request of the list's first page.
     */
    boolean isRequestAtLast(Request request);

    ArrayList<VKApiOwner> parseFromResultData(Request request, Bundle resultData);

    boolean isCommunitiesSource();

    Request search(String q, int count, int offset);

    boolean loadBySections();

    Request request(int count, int offset);

    Request request();

    CharSequence getTitle(Context context);

    CharSequence getSubtitle(Context context);

    SectionDrawerItem navSection(Context context);

    boolean acceptFilter(VKApiOwner owner, String lowerCaseFilter);
}
