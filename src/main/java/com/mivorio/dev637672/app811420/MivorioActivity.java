/*
 * Subclasses supply the title, the content view, the theme and the list of class names. onCreate
 * applies the theme. Subclasses then call setupActivity() after super.onCreate to set the layout
 * and the title, and to show the Up arrow on detail screens. onOptionsItemSelected answers Up by
 * finishing.
 */
package com.mivorio.dev637672.app811420;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme, the content view, the title and the Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Reads on/off settings from the default shared preferences; a setting never written is off.
     */
    public static class SettingsHelper {
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected int getActivityTheme() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * These hooks default to false; subclasses override only the ones they need.
     */
    protected boolean isSettingEnabled() {
        return false;
    }

    protected boolean hasCustomBehavior() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public void refreshAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after super.onCreate, because setContentView and getSupportActionBar need the
     * window that call creates.
     */
    protected void setupActivity() {
        setupContentView();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme has none, so the arrow is only added when a bar
        // exists and the screen is a detail one.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, returning to whichever screen started it; no parent
            // activity is launched.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
