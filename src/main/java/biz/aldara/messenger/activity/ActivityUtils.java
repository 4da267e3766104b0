package biz.aldara.messenger.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class ActivityUtils {

    /**
     * The support action bar of the fragment's activity, or null.
     */
    public static ActionBar supportToolbarFor(Fragment fragment) {
        return fragment.getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) fragment.getActivity()).getSupportActionBar() : null;
    }
}
