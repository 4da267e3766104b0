/*
 * Shows the photo albums screen by placing a VKPhotoAlbumsFragment over the whole content area and
 * handing it the launching intent's extras unchanged as its arguments.
 */
package biz.aldara.messenger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import biz.aldara.messenger.fragment.VKPhotoAlbumsFragment;

/**
 * Hosts the photo albums list; the intent's extras are VKPhotoAlbumsFragment.buildArgs.
 */
public class PhotoAlbumsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new VKPhotoAlbumsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
