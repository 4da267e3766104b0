package biz.aldara.messenger.activity;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import biz.aldara.messenger.R;

/**
 * What a screen wants of its activity: a coloured status bar, and which drawers it blocks. No
 * activity of this app has drawers, so the blocks have nothing to act on.
 */
public class ActivityFeatures {

    private final boolean statusBarColored;

    private ActivityFeatures(boolean statusBarColored) {
        this.statusBarColored = statusBarColored;
    }

    public void apply(Activity activity) {
        if (statusBarColored) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_dark));
        }
    }

    public static class Builder {

        private boolean statusBarColored;

        public Builder begin() {
            return this;
        }

        public Builder setBlockNavigationDrawer(boolean block) {
            return this;
        }

        public Builder setBlockSearchDrawer(boolean block) {
            return this;
        }

        public Builder setStatusBarColored(boolean colored) {
            statusBarColored = colored;
            return this;
        }

        public ActivityFeatures build() {
            return new ActivityFeatures(statusBarColored);
        }
    }
}
