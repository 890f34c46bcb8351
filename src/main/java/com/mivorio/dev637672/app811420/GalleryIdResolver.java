/*
 * Both methods walk an array of class names relative to the package and stop at the first match,
 * so with duplicate entries the first one wins.
 */
package com.mivorio.dev637672.app811420;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Maps the galleries of activity_000_classes to menu items (each has the id named after its
 * class), and an activity to its index in its getActivityClasses().
 */
public final class GalleryIdResolver {
    private GalleryIdResolver() {
    }

    /** Opens the gallery that the item stands for; false when it stands for none. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        String packageName = activity.getPackageName();
        for (String className : activity.getResources().getStringArray(R.array.activity_000_classes)) {
            // An entry such as Gallery155773 matches the item whose id is R.id.Gallery155773, and
            // the intent then names the class com.mivorio.dev637672.app811420.Gallery155773.
            if (item.getItemId() == activity.getResources().getIdentifier(className, "id", packageName)) {
                ActivityLauncher.start(activity, new Intent().setClassName(activity, packageName + "." + className));
                return true;
            }
        }
        return false;
    }

    /**
     * The activity's index in its getActivityClasses(), or -1. Entries are names relative to the
     * package, so each is prefixed before being compared with the activity's full class name.
     */
    public static int resolve(MivorioActivity activity) {
        String[] activities = activity.getActivityClasses();
        String currentClassName = activity.getClass().getName();
        String packageName = activity.getPackageName() + ".";
        for (int i = 0, count = activities.length; i < count; i++) {
            // With the entry Gallery155773 and a Gallery155773 activity, the prefixed name equals
            // the activity's class name and 0 is returned. Dashboard000 is not in its own list, so
            // it gets -1.
            String activityClassName = packageName + activities[i];
            if (currentClassName.equals(activityClassName)) {
                return i;
            }
        }
        return -1;
    }
}
