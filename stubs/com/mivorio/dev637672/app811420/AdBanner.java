/*
 * Every method has an empty body, so each call simply returns.
 */
package com.mivorio.dev637672.app811420;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner: the screens call it and run, but no ad is fetched or
 * shown and the ad layout stays empty.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void show(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    }

    public static void update() {
    }
}
