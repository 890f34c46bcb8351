/*
 * Starts the given intent from the given activity, with no check that anything answers it.
 */
package com.mivorio.dev637672.app811420;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
