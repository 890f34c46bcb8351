/*
 * Abstract base screen whose subclasses decide whether ads are shown and whether the action bar is
 * hidden, and onCreate acts on those answers. The selected index is resolved through
 * GalleryIdResolver only when the action bar stays visible and no index is set yet. AdBanner.show
 * runs only when ads are wanted, but AdBanner.update runs on every create. The options menu
 * inflates the dashboard menu and adds a share item; share starts a share intent, and any other
 * item goes to GalleryIdResolver before falling back to the superclass.
 */
package com.mivorio.dev637672.app811420;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {


    private ImageView backgroundImage;

    int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // -1 means unresolved. The index stays -1 if nothing matches.
            if (selectedIndex == -1) {
                selectedIndex = GalleryIdResolver.resolve(this);
            }

        }

        if (shouldShowAds()) {
            // The view found under contentAdLayout must be a LinearLayout for this cast to
            // succeed.
            AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        AdBanner.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean shouldShowAds();
    protected abstract boolean shouldHideActionBar();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Created in code with the R.id.share id that onOptionsItemSelected matches, and always
        // shown in the app bar with the share icon.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceChecks.createShareIntent(this));
                return true;
            default:
                // A true result means GalleryIdResolver consumed the item; otherwise the
                // superclass gets it.
                if (!GalleryIdResolver.handleMenuItem(this, item)) {
                    return super.onOptionsItemSelected(item);
                } else {
                    return true;
                }
        }
    }
}
