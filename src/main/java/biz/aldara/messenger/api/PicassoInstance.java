package biz.aldara.messenger.api;

import biz.aldara.messenger.App;

import com.squareup.picasso.Picasso;

/**
 * The app's one image loader.
 */
public class PicassoInstance {

    public static Picasso with() {
        return Picasso.with(App.getInstance());
    }
}
