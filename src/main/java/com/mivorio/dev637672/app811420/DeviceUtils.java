/*
 * Size helpers for the grid: the screen's shorter side in pixels as the width the column count is
 * based on, and a flag that lets columns follow the container.
 */
package com.mivorio.dev637672.app811420;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The width in pixels that the grid's column count was chosen for: the screen's portrait
     * width, its shorter side.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080x1920 screen this gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Columns follow the container's width, so a wider container holds more of them. */
    public static boolean shouldAdaptColumns(Context context) {
        // Ignores the context and always returns true.
        return true;
    }
}
