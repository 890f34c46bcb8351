/*
 * Publishes the running application through a static getter, set in onCreate and null before then.
 */
package com.mivorio.dev637672.app811420;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
