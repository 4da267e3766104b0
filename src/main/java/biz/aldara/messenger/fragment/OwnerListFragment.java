/*
 * Shows a list of users or communities supplied by an OwnerListSource chosen from the fragment
 * arguments, with pull-to-refresh, a load-more footer for paging, and search or filtering from the
 * toolbar. Rows come from three lists: dbData read from the local database when the source stores
 * there, netData with pages from the network, and searchData with search results.
 * getDataForAdapter merges these lists and refreshAdapter rebuilds the adapter from them. Finished
 * requests reach proceedRequestResult, which replaces or extends the matching list and sets
 * endOfContent or endOfSearch, and then syncLoadMoreFooter picks the footer state. A non-null
 * searchData or a queued search request counts as search mode, which changes paging offsets,
 * footer state and online grouping. The lists, filter and end flags are saved with the instance
 * state, so a recreated fragment shows them again without sending a new first request.
 */
package biz.aldara.messenger.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import biz.aldara.messenger.R;
import biz.aldara.messenger.activity.ActivityFeatures;
import biz.aldara.messenger.activity.ActivityUtils;
import biz.aldara.messenger.adapter.GroupsListAdapter;
import biz.aldara.messenger.adapter.UsersListAdapter;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;
import biz.aldara.messenger.exception.ServiceException;
import biz.aldara.messenger.fragment.base.AccountDependencyFragment;
import biz.aldara.messenger.fragment.usersources.OwnerListSource;
import biz.aldara.messenger.fragment.usersources.SourcesFactory;
import biz.aldara.messenger.listener.OnLoadMoreScrollListener;
import biz.aldara.messenger.listener.OnSectionResumeCallback;
import biz.aldara.messenger.model.Peer;
import biz.aldara.messenger.model.drawer.SectionDrawerItem;
import biz.aldara.messenger.place.PlaceFactory;
import biz.aldara.messenger.util.Logger;
import biz.aldara.messenger.util.Utils;
import biz.aldara.messenger.util.ViewUtils;
import biz.aldara.messenger.view.LoadMoreFooterHelper;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class OwnerListFragment extends AccountDependencyFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, OnLoadMoreScrollListener.Callback {

    /**
     * Values for the action argument: onOwnerClick opens the owner's wall for 1, opens a chat for
     * 2 (users only) and hands the owner back to the calling activity for 3.
     */
    public static final int ACTION_OPEN_PROFILE = 1;

    public static final int ACTION_OPEN_CHAT = 2;
    public static final int ACTION_SELECT_ONCE = 3;
    private static final String TAG = OwnerListFragment.class.getSimpleName();
    /**
     * Bundle keys shared by onSaveInstanceState and onActivityCreated, so each key must stay the
     * same in both places.
     */
    private static final String SAVE_NET_DATA = "save_rest_date";
    private static final String SAVE_SEARCH_DATA = "save_search_data";
    private static final String SAVE_DB_DATA = "save_persist_data";
    private static final String SAVE_FILTER = "save_filter";
    private static final String SAVE_END_OF_CONTENT = "save_end_of_content";
    private static final String SAVE_END_OF_SEACRH = "save_end_of_search";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_SOURCE_TYPE = "source_type";
    private static final String EXTRA_GROUP_BY_ONLINE = "group_by_online";
    /**
     * Page size for both paged list requests and search requests; the offset for the next page is
     * always the size of the list being extended.
     */
    private static final int COUNT_PER_LOAD = 50;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Network pages for sources that are not stored in the database; null means nothing has been
     * loaded yet.
     */
    private ArrayList<VKApiOwner> netData;
    /**
     * Search results. While this is non-null isSearchNow reports search mode, so setting it back
     * to null is what leaves search mode.
     */
    private ArrayList<VKApiOwner> searchData;
    /**
     * Rows read from the local database. They are listed first and are filtered locally by filter.
     */
    private ArrayList<VKApiOwner> dbData;
    private OwnerListSource source;
    /**
     * Current search text, used both for local filtering of dbData and as the query for the next
     * search pages.
     */
    private String filter;
    private int currentAction;
    private LoadMoreFooterHelper helper;
    private ArrayAdapter adapter;
    /**
     * Counts onQueryTextChange calls since the options menu was last created.
     */
    private int filterChangeCount;

    /**
     * Both end flags come from source.endOfContent after a finished request. They stop
     * onScrollToEndOfList from asking for more and make the footer show state 4.
     */
    private boolean endOfContent;
    private boolean endOfSearch;

    private boolean groupByOnline;

    /**
     * Packs the arguments that onCreate reads. Extras are added last, so a key in extras with the
     * same name as an earlier key replaces that value.
     */
    public static Bundle buildArgs(int accountId, int sourceType, int action, Bundle extras, boolean groupByOnline) {
        Bundle args = new Bundle();
        args.putInt("account_id", accountId);
        args.putInt(EXTRA_SOURCE_TYPE, sourceType);
        args.putInt(EXTRA_ACTION, action);
        args.putBoolean(EXTRA_GROUP_BY_ONLINE, groupByOnline);
        args.putAll(extras);
        return args;
    }

    public static OwnerListFragment newInstance(Bundle args) {
        OwnerListFragment fragment = new OwnerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static OwnerListFragment newInstance(int accountId, int sourceType, int action, Bundle extras, boolean groupByOnline) {
        return newInstance(buildArgs(accountId, sourceType, action, extras, groupByOnline));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source is chosen by type and gets the whole argument bundle, so it can read its own
        // extras.
        int type = getArguments().getInt(EXTRA_SOURCE_TYPE);
        source = SourcesFactory.newInstance(type, getArguments());

        currentAction = getArguments().getInt(EXTRA_ACTION);
        groupByOnline = getArguments().getBoolean(EXTRA_GROUP_BY_ONLINE);

        // The options menu is only shown when the source allows search or filtering.
        setHasOptionsMenu(source.isSearchAllow() || source.isFilterAllowed());
    }

    private void proceedRequestResult(Request request, Bundle resultData) {

        // Returns when the fragment is detached, because loading from the database and refreshing
        // the adapter need the activity.
        if (!isAdded()) {
            return;
        }

        // For database sources, non-search results are not parsed here; the full list is read
        // again from the database, so dbData always mirrors the stored rows.
        if (source.storedInDB() && !source.isSearchRequest(request)) {
            dbData = source.loadFromDB(getActivity());
            endOfContent = source.endOfContent(request, resultData);
            refreshAdapter();
        } else {
            boolean isAtLast = source.isRequestAtLast(request);
            ArrayList<VKApiOwner> result = source.parseFromResultData(request, resultData);

            if (source.isSearchRequest(request)) {
                // A request for which isRequestAtLast is true replaces the list, and any other
                // request appends to it. For example, a first page of 50 followed by a second page
                // of 50 gives 100 rows.
                if (searchData == null || isAtLast) {
                    searchData = result;
                } else {
                    searchData.addAll(result);
                }
            } else {
                if (netData == null || isAtLast) {
                    netData = result;
                } else {
                    netData.addAll(result);
                }
            }

            Logger.d(TAG, "source.mEndOfContent(request, resultData)=" + source.endOfContent(request, resultData)
                    + ", source.isSearchRequest(request)=" + source.isSearchRequest(request));

            // The end flag is set only for the mode of this request, so a finished search leaves
            // endOfContent as it was.
            if (source.isSearchRequest(request)) {
                endOfSearch = source.endOfContent(request, resultData);
            } else {
                endOfContent = source.endOfContent(request, resultData);
            }

            refreshAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        ((AppCompatActivity) getActivity()).setSupportActionBar(view.findViewById(R.id.toolbar));
        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        ViewUtils.setupSwipeRefreshLayoutWithCurrentTheme(getActivity(), mSwipeRefreshLayout);
        // A swipe reloads the first page, which is the first search page while in search mode.
        mSwipeRefreshLayout.setOnRefreshListener(() -> requestFromNetAtFirst());

        adapter = createAdapter();

        ListView mListView = mSwipeRefreshLayout.findViewById(android.R.id.list);
        OnLoadMoreScrollListener onLoadMoreScrollListener = new OnLoadMoreScrollListener(this, mListView);
        mListView.setOnScrollListener(onLoadMoreScrollListener);

        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Positions past the last adapter item belong to the footer. With 10 rows the footer
            // is at position 10, which is greater than 9, so its click is ignored.
            if (!(mListView.getFooterViewsCount() == 1 && position > (adapter.getCount() - 1))) {
                VKApiOwner user = (VKApiOwner) adapter.getItem(position);
                onOwnerClick(user);
            }
        });

        View footer = inflater.inflate(R.layout.footer_load_more, mListView, false);
        // The footer's button loads the next page. It starts in state 2, the same state
        // syncLoadMoreFooter uses for an empty list.
        helper = LoadMoreFooterHelper.createFrom(footer, () -> requestNextFromNet());

        helper.switchToState(2);
        mListView.addFooterView(footer);
        mListView.setAdapter(adapter);

        return view;
    }

    private void onOwnerClick(VKApiOwner owner) {
        switch (currentAction) {
            case ACTION_OPEN_PROFILE:
                openProfile(owner);
                break;
            case ACTION_OPEN_CHAT:
                // For community sources the chat action does nothing; the cast to VKApiUser is
                // only reached for user sources.
                if (!source.isCommunitiesSource()) {
                    openChat((VKApiUser) owner);
                }
                break;
            case ACTION_SELECT_ONCE:
                // Returns the chosen owner to the calling activity and closes it.
                Intent result = new Intent();
                result.putExtra("owner", owner);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
                break;
        }
    }

    /**
     * refreshAdapter casts to UsersListAdapter whenever the source is not a communities source, so
     * this choice must match that check. Rows can only be checked for the chat action.
     */
    private ArrayAdapter createAdapter() {
        ArrayAdapter adapter;
        if (source.isCommunitiesSource()) {
            adapter = new GroupsListAdapter(getActivity(), new ArrayList<>());
        } else {
            UsersListAdapter usersListAdapter = new UsersListAdapter(getActivity(), new ArrayList<>(), groupByOnline);
            usersListAdapter.setChecable(currentAction == ACTION_OPEN_CHAT);
            usersListAdapter.setUserActionCallback((user, checked) -> {

            });
            adapter = usersListAdapter;
        }
        return adapter;
    }

    /**
     * The footer shows state 2 when the list is empty or the queued request is a first-page one,
     * and state 1 while any other request is queued. Otherwise it shows 4 at the end of the
     * current mode's data and 3 when more can be loaded, for example 3 with 50 search results and
     * endOfSearch false.
     */
    private void syncLoadMoreFooter() {
        Request currentRequest = getFirstRequestInQueue();
        boolean hasCachedRequest = currentRequest != null && source.isRequestAtLast(currentRequest);

        if (adapter.getCount() == 0 || hasCachedRequest) {
            helper.switchToState(2);
        } else {
            if (isNowLoading()) {
                helper.switchToState(1);
            } else if (isSearchNow()) {
                if (endOfSearch) {
                    helper.switchToState(4);
                } else {
                    helper.switchToState(3);
                }
            } else {
                if (endOfContent) {
                    helper.switchToState(4);
                } else {
                    helper.switchToState(3);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the lists, filter and end flags saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            dbData = savedInstanceState.getParcelableArrayList(SAVE_DB_DATA);
            netData = savedInstanceState.getParcelableArrayList(SAVE_NET_DATA);
            searchData = savedInstanceState.getParcelableArrayList(SAVE_SEARCH_DATA);
            filter = savedInstanceState.getString(SAVE_FILTER);
            endOfContent = savedInstanceState.getBoolean(SAVE_END_OF_CONTENT);
            endOfSearch = savedInstanceState.getBoolean(SAVE_END_OF_SEACRH);
        }

        // The first request is only sent on a fresh start with no data. Because it is queued
        // before the database read and the footer sync below, the footer already sees it as
        // loading.
        if (savedInstanceState == null && dbData == null && netData == null && searchData == null) {
            requestFromNetAtFirst();
        }

        // Stored rows are shown right away, while the network request is still running.
        if (source.storedInDB() && dbData == null) {
            dbData = source.loadFromDB(getActivity());
        }

        refreshAdapter();
        syncLoadMoreFooter();
    }

    @Override
    protected void onRestoreConnectionToRequest(Request request) {
        // Reattaching to a request that is still running shows the refresh spinner again.
        ViewUtils.showProgress(this, mSwipeRefreshLayout, true);
    }

    @Override
    protected void onRequestFinished(Request request, Bundle resultData) {
        super.onRequestFinished(request, resultData);
        // The result is applied before the footer sync, so the footer sees the new adapter count
        // and end flags.
        proceedRequestResult(request, resultData);
        cancelRefreshing();
        syncLoadMoreFooter();
    }

    @Override
    protected void onRequestError(Request request, ServiceException throwable) {
        super.onRequestError(request, throwable);
        // The toast needs the activity, but the spinner and footer are still reset when the
        // fragment is detached.
        if (isAdded()) {
            Utils.showRedTopToast(getActivity(), throwable.getMessage());
        }
        cancelRefreshing();
        syncLoadMoreFooter();
    }

    private void cancelRefreshing() {
        ViewUtils.showProgress(this, mSwipeRefreshLayout, false);
    }

    private void requestNextFromNet() {
        Request request;
        // The offset is the size of the list that the next page extends. For example, 100 search
        // results give search(filter, 50, 100), and database sources count stored rows.
        if (isSearchNow()) {
            int offsert = searchData == null ? 0 : searchData.size();
            request = source.search(filter, COUNT_PER_LOAD, offsert);
        } else {
            int offsert;

            if (source.storedInDB()) {
                offsert = dbData == null ? 0 : dbData.size();
            } else {
                offsert = netData == null ? 0 : netData.size();
            }

            // Sources that do not load by sections get their single request with no count or
            // offset.
            request = source.loadBySections() ? source.request(COUNT_PER_LOAD, offsert) : source.request();
        }

        executeRequest(request);
        syncLoadMoreFooter();
    }

    private void requestFromNetAtFirst() {
        ViewUtils.showProgress(this, mSwipeRefreshLayout, true);
        // Always starts at offset 0 for whichever mode is active.
        Request request = isSearchNow() ? source.search(filter, COUNT_PER_LOAD, 0)
                : (source.loadBySections() ? source.request(COUNT_PER_LOAD, 0) : source.request());
        executeRequest(request);
        syncLoadMoreFooter();
    }

    private boolean isNowLoading() {
        // Any queued request counts as loading, whatever its kind.
        return getFirstRequestInQueue() != null;
    }

    private boolean isSearchNow() {
        Request currentRequest = getFirstRequestInQueue();
        // Search mode begins as soon as a search request is queued, even before the first results
        // arrive.
        return searchData != null ||
                (currentRequest != null && source.isSearchRequest(currentRequest));
    }

    private void openProfile(VKApiOwner owner) {
        PlaceFactory.getOwnerWallPlace(getAccountId(), owner).tryOpenWith(getActivity());
    }

    private void openChat(VKApiUser user) {
        // Chats are opened by peer id, built here from the user id.
        int peerid = Peer.fromUserId(user.id);
        PlaceFactory.getChatPlace(getAccountId(), peerid, user.getFullName(), user.getMaxSquareAvatar())
                .tryOpenWith(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar bar = ActivityUtils.supportToolbarFor(this);
        if (bar != null) {
            bar.setTitle(source.getTitle(getActivity()));
            bar.setSubtitle(source.getSubtitle(getActivity()));
        }

        if (getActivity() instanceof OnSectionResumeCallback) {
            // The drawer section is only highlighted for the profile action when the source has
            // one; otherwise any selection is cleared.
            SectionDrawerItem section = source.navSection(getActivity());
            if (currentAction == ACTION_OPEN_PROFILE && section != null) {
                ((OnSectionResumeCallback) getActivity()).onSectionResume(section);
            } else {
                ((OnSectionResumeCallback) getActivity()).onClearSelection();
            }
        }

        new ActivityFeatures.Builder()
                .begin()
                .setBlockNavigationDrawer(false)
                .setBlockSearchDrawer(true)
                .setStatusBarColored(true)
                .build()
                .apply(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // filterChangeCount is reset each time the menu is created, so onQueryTextChange skips the
        // first change after every new SearchView.
        inflater.inflate(R.menu.attachments_menu, menu);

        if (isAdded()) {
            filterChangeCount = 0;
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // After recreation the saved filter is put back into an expanded search view. Passing
        // false does not submit it, so no new search is sent.
        if (!TextUtils.isEmpty(filter)) {
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setQuery(filter, false);
            searchView.clearFocus();

            searchView.setOnCloseListener(() -> {
                Logger.d(TAG, "onClose");
                return false;
            });
        }
    }

    /**
     * The adapter is rebuilt from scratch each time. Grouping by online status is turned off in
     * search mode.
     */
    private void refreshAdapter() {
        ArrayList<VKApiOwner> data = getDataForAdapter();
        adapter.clear();
        adapter.addAll(data);

        if (!source.isCommunitiesSource()) {
            ((UsersListAdapter) adapter).setGroupByOnline(groupByOnline && !isSearchNow());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for sources not stored in the database or when no rows are loaded. Without an
     * active filter it returns dbData itself, and otherwise it returns a new list of the rows that
     * source.acceptFilter accepts for the lower-cased text.
     */
    private ArrayList<VKApiOwner> getFilteredDbData() {
        ArrayList<VKApiOwner> filteredDbData = null;

        if (source.storedInDB() && !Utils.safeIsEmpty(dbData)) {
            boolean needFilter = source.isFilterAllowed() && !TextUtils.isEmpty(filter);

            if (needFilter) {
                String match = this.filter.toLowerCase();
                filteredDbData = new ArrayList<>();
                for (VKApiOwner o : dbData) {
                    if (source.acceptFilter(o, match)) {
                        filteredDbData.add(o);
                    }
                }
            } else {
                filteredDbData = dbData;
            }
        }

        return filteredDbData;
    }

    /**
     * Database rows come first, then either the search results or the network pages, never both.
     * For example, 3 matching stored rows plus 50 search results give 53 rows.
     */
    private ArrayList<VKApiOwner> getDataForAdapter() {
        ArrayList<VKApiOwner> baseData = new ArrayList<>();
        if (source.storedInDB()) {
            List<VKApiOwner> filtered = getFilteredDbData();
            if (!Utils.safeIsEmpty(filtered)) {
                baseData.addAll(filtered);
            }
        }

        if (!Utils.safeIsEmpty(searchData)) {
            baseData.addAll(searchData);
        } else if (!Utils.safeIsEmpty(netData)) {
            baseData.addAll(netData);
        }

        return baseData;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null lists are saved as null and restored as null, so a fragment that was not searching
        // does not come back in search mode.
        outState.putParcelableArrayList(SAVE_NET_DATA, netData);
        outState.putParcelableArrayList(SAVE_SEARCH_DATA, searchData);
        outState.putParcelableArrayList(SAVE_DB_DATA, dbData);
        outState.putString(SAVE_FILTER, filter);
        outState.putBoolean(SAVE_END_OF_CONTENT, endOfContent);
        outState.putBoolean(SAVE_END_OF_SEACRH, endOfSearch);
    }

    @Override
    public void onRefresh() {
        // Does the same first-page load as the swipe listener set in onCreateView.
        requestFromNetAtFirst();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true marks the submit as handled by this listener, even when the search is not
        // allowed or the text is empty.
        if (source.isSearchAllow() && !TextUtils.isEmpty(s)) {
            runSearch(s);
        }

        return true;
    }

    private void runSearch(String request) {
        // the next pages of the search ask for the same query
        filter = request;
        // Each new query starts at offset 0, so proceedRequestResult decides from isRequestAtLast
        // whether searchData is replaced.
        Request req = source.search(request, COUNT_PER_LOAD, 0);
        executeRequest(req);
        ViewUtils.showProgress(this, mSwipeRefreshLayout, true);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Text that equals the current filter is ignored, such as the query put back by
        // onPrepareOptionsMenu.
        if (!isAdded() || !isResumed()) return true;
        if (s.equals(filter)) return true;

        filterChangeCount++;
        if (filterChangeCount == 1) {
            // the first change comes right after the search view is set up
            return true;
        }

        // Any other text change drops the search results, which leaves search mode and shows the
        // stored or network rows again.
        searchData = null;

        if (source.isFilterAllowed()) {
            // The filter only follows the typed text when the source allows local filtering;
            // otherwise it keeps the last submitted query.
            filter = s;
        }
        refreshAdapter();
        syncLoadMoreFooter();
        return true;
    }

    @Override
    public void onScrollToEndOfList() {
        // Paging only happens for sources loaded by sections or while searching, and it stops once
        // the end flag for the current mode is set.
        if ((source.loadBySections() || isSearchNow()) && !(isSearchNow() ? endOfSearch : endOfContent)) {
            requestNextFromNet();
        }
    }
}
