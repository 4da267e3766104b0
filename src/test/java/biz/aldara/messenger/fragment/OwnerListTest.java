/*
 * Drives the owner list screen inside MainActivity under Robolectric and reads what it shows. Each
 * test starts the activity with an intent whose extras pick the source and the click action, then
 * polls with waitFor until the list and footer reach the expected state, because loading finishes
 * later. shown() subtracts footer views from the adapter count. footerState() turns the visible
 * footer view into a code: 1 for progress, 3 for load more, 4 for end, and 2 when none is visible.
 * The tests cover paging, recreation, local filtering, search, picking a result and a failed
 * request.
 */
package biz.aldara.messenger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import biz.aldara.messenger.R;
import biz.aldara.messenger.ServerTestBase;
import biz.aldara.messenger.activity.MainActivity;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.fragment.usersources.SourcesFactory;
import biz.aldara.messenger.place.Place;
import biz.aldara.messenger.settings.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OwnerListTest extends ServerTestBase {

    private ActivityController<MainActivity> controller;

    /**
     * Touch mode is set before setup so the activity is built in it; setup takes the activity
     * through create, start and resume.
     */
    private void start(Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Every launch is for user 1. A null intent, as in the first two tests, opens the default
     * list, whose title is Followers.
     */
    private static Intent extras(int source, int action) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("source_type", source).putExtra("action", action).putExtra("user_id", 1);
    }

    private OwnerListFragment fragment() {
        // The fragment sits in android.R.id.content, so this cast fails if another fragment is
        // shown there.
        return (OwnerListFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private ListView list() {
        return fragment().getView().findViewById(android.R.id.list);
    }

    private int shown() {
        return list().getAdapter().getCount() - list().getFooterViewsCount();
    }

    private String name(int position) {
        return ((VKApiOwner) list().getAdapter().getItem(position)).getFullName();
    }

    private int footerState() {
        View view = fragment().getView();
        return view.findViewById(R.id.footer_progress).getVisibility() == View.VISIBLE ? 1
                : view.findViewById(R.id.footer_load_more).getVisibility() == View.VISIBLE ? 3
                : view.findViewById(R.id.footer_end).getVisibility() == View.VISIBLE ? 4 : 2;
    }

    @Test
    public void followersPageToTheEndAndSurviveRecreation() {
        start(null);
        // The first page has 50 owners and the load-more footer. Scrolling to the end fetches 10
        // more and the end footer appears.
        waitFor(() -> shown() == 50 && footerState() == 3);
        assertEquals("Followers", controller.get().getSupportActionBar().getTitle());

        fragment().onScrollToEndOfList();
        waitFor(() -> shown() == 60 && footerState() == 4);

        // After recreation the 60 rows and the end footer are present at once, with no waitFor.
        controller.recreate();
        assertEquals(60, shown());
        assertEquals(4, footerState());

        // Refresh drops the second page and returns to the first 50 with load more.
        fragment().onRefresh();
        waitFor(() -> shown() == 50 && footerState() == 3);
    }

    @Test
    public void theLocalFilterNarrowsStoredOwners() {
        start(null);
        waitFor(() -> shown() == 50);
        // Typing "s" and then "SMIRNOV" narrows the 50 rows with no wait and ignores case: every
        // row left contains "Smirnov".
        fragment().onQueryTextChange("s");
        fragment().onQueryTextChange("SMIRNOV");
        assertTrue(shown() > 0 && shown() < 50);
        for (int i = 0; i < shown(); i++) {
            assertTrue(name(i).contains("Smirnov"));
        }
    }

    @Test
    public void peopleSearchShowsResultsAndAnEditLeavesIt() {
        start(extras(SourcesFactory.PEOPLE_SEARCH, OwnerListFragment.ACTION_OPEN_PROFILE));
        waitFor(() -> shown() == 50);

        // Submitting runs a search that gives four results and the load-more footer. Scrolling
        // then shows the end footer.
        fragment().onQueryTextSubmit("ivanov");
        waitFor(() -> shown() == 4 && footerState() == 3);
        assertEquals("Anna Ivanova", name(0));
        fragment().onScrollToEndOfList();
        waitFor(() -> footerState() == 4);

        // Editing the query after a search leaves the results: the 50-row list and the load-more
        // footer return immediately.
        fragment().onQueryTextChange("i");
        fragment().onQueryTextChange("ivanovs");
        assertEquals(50, shown());
        assertEquals(3, footerState());
    }

    @Test
    public void aPickReturnsTheOwnerAndAChatClickHandsOnThePlace() {
        start(extras(SourcesFactory.FOLLOWERS, OwnerListFragment.ACTION_SELECT_ONCE));
        waitFor(() -> shown() == 50);
        // With ACTION_SELECT_ONCE, a click sets RESULT_OK with the clicked owner as the parcelable
        // extra "owner" and finishes the activity.
        shadowOf(list()).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        VKApiOwner owner = shadowOf(controller.get()).getResultIntent().getParcelableExtra("owner");
        assertEquals(name(2), owner.getFullName());
        assertTrue(controller.get().isFinishing());

        // start replaces the controller, so the later calls read the new activity. With
        // ACTION_OPEN_CHAT, a click puts a chat place in the result intent: place_type CHAT, the
        // owner's id as peer_id, and the owner's full name as title.
        start(extras(SourcesFactory.FOLLOWERS, OwnerListFragment.ACTION_OPEN_CHAT));
        waitFor(() -> shown() == 50);
        shadowOf(list()).performItemClick(0);
        Intent place = shadowOf(controller.get()).getResultIntent();
        assertEquals(Place.CHAT, place.getIntExtra("place_type", 0));
        assertEquals(((VKApiOwner) list().getAdapter().getItem(0)).id, place.getIntExtra("peer_id", 0));
        assertEquals(name(0), place.getStringExtra("title"));
    }

    @Test
    public void aFailedRequestShowsItsMessage() {
        // Replacing the stored token makes the likes request fail, and the error text appears as a
        // toast.
        Settings.get().accounts().storeAccessToken(1, "expired");
        start(extras(SourcesFactory.LIKES, OwnerListFragment.ACTION_OPEN_PROFILE).putExtra("type", "post")
                .putExtra("owner_id", 1).putExtra("item_id", 10).putExtra("filter", "likes"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User authorization failed", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
