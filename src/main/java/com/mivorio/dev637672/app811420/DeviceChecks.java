/*
 * Two device helpers: a check of whether a wallpaper may be set here, and a share chooser that
 * names the app and links to its store page.
 */
package com.mivorio.dev637672.app811420;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceChecks {
    private DeviceChecks() {
    }

    /** True when this device does not let the app set a wallpaper. */
    public static boolean isRestricted() {
        // Relies on MivorioApplication.getInstance() already being set, which happens in that
        // class's onCreate.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // From N both support and permission to set are checked. On M only support is checked.
        // Below M the method always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }

    /** A chooser for telling others of the app by its name and its store page. */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
