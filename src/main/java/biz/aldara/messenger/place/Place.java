package biz.aldara.messenger.place;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen to open: its type and what it shows.
 */
public class Place {

    public static final int WALL = 1;
    public static final int CHAT = 2;

    private final int type;
    private final Bundle args;

    Place(int type, Bundle args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * Hands the place on to the activity, if it opens places.
     */
    public void tryOpenWith(Activity activity) {
        if (activity instanceof PlaceProvider) {
            ((PlaceProvider) activity).openPlace(this);
        }
    }
}
