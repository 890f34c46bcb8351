/*
 * Configures the dashboard screen: the app name as its title, the classes of activity_000_classes
 * as its entries, ads shown and the action bar kept.
 */
package com.mivorio.dev637672.app811420;

/**
 * The launcher's dashboard: lists the galleries of activity_000_classes.
 */
public class Dashboard000 extends DashboardActivity {

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }
}
