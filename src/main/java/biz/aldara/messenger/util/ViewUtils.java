/*
 * Small helpers that theme and drive a SwipeRefreshLayout's spinner.
 */
package biz.aldara.messenger.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;

import biz.aldara.messenger.R;

public class ViewUtils {

    public static void setupSwipeRefreshLayoutWithCurrentTheme(Activity activity, SwipeRefreshLayout layout) {
        // The spinner uses the app's accent color as its only color.
        layout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.accent));
    }

    /**
     * Shows or hides the layout's spinner while the fragment has its view.
     */
    public static void showProgress(Fragment fragment, SwipeRefreshLayout layout, boolean show) {
        // A null layout, or a fragment not yet added or already removed, leaves the spinner
        // untouched.
        if (fragment.isAdded() && layout != null) {
            layout.setRefreshing(show);
        }
    }
}
