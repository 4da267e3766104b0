package biz.aldara.messenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import biz.aldara.messenger.fragment.OwnerListFragment;
import biz.aldara.messenger.fragment.usersources.SourcesFactory;
import biz.aldara.messenger.place.Place;
import biz.aldara.messenger.place.PlaceProvider;
import biz.aldara.messenger.settings.Settings;

/**
 * The start: an owner list of the current account. The intent's extras pick the source
 * ("source_type"), the "action", "group_by_online" and the source's own extras; without them it
 * shows the account's followers and opens profiles.
 */
public class MainActivity extends AppCompatActivity implements PlaceProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        int accountId = Settings.get().accounts().getCurrent();
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("source_type")) {
            extras = new Bundle();
            extras.putInt("source_type", SourcesFactory.FOLLOWERS);
            extras.putInt("action", OwnerListFragment.ACTION_OPEN_PROFILE);
            extras.putInt("user_id", accountId);
        }

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OwnerListFragment.newInstance(accountId, extras.getInt("source_type"),
                        extras.getInt("action"), extras, extras.getBoolean("group_by_online")))
                .commit();
    }

    /**
     * No wall or chat screen is in this app: the place goes back to the caller as the result.
     */
    @Override
    public void openPlace(Place place) {
        setResult(RESULT_OK, new Intent().putExtra("place_type", place.getType()).putExtras(place.getArgs()));
    }
}
