package com.mivorio.dev637672.app811420;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Maps the galleries of activity_000_classes to menu items (each has the id named after its
 * class) and to indexes.
 */
public final class GalleryIdResolver {
    private GalleryIdResolver() {
    }

    /** Opens the gallery that the item stands for; false when it stands for none. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        String packageName = activity.getPackageName();
        for (String className : activity.getResources().getStringArray(R.array.activity_000_classes)) {
            if (item.getItemId() == activity.getResources().getIdentifier(className, "id", packageName)) {
                ActivityLauncher.start(activity, new Intent().setClassName(activity, packageName + "." + className));
                return true;
            }
        }
        return false;
    }

    /** The activity's index in activity_000_classes, or -1. */
    public static int resolve(Activity activity) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < classNames.length; i++) {
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + classNames[i])) {
                return i;
            }
        }
        return -1;
    }
}
