/*
 * Asks the package manager whether any installed activity handles the Set As or the set-wallpaper
 * intent, and opens a chooser for the latter. The checks need MivorioApplication to have been
 * created.
 */
package com.mivorio.dev637672.app811420;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** Whether some app takes an image through "Set As" (ACTION_ATTACH_DATA). */
    public static boolean supportsSetAs() {
        return isAnswered(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether some activity answers ACTION_SET_WALLPAPER. */
    public static boolean hasWallpaperChooser() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showWallpaperChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isAnswered(Intent intent) {
        // With flags 0, every matching activity counts, not only those in the default category.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
