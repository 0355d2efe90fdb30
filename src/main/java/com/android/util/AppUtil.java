/*
 * Keeps a static reference to the Application and a list of live activities. The list is kept by
 * lifecycle callbacks that init registers: an activity is added when it is created and removed
 * when it is destroyed, so stopped activities stay listed. getApp returns null until init has run,
 * so SPUtils and StorageUtil need init called first.
 */
package com.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and the activities that are alive, so that any part of the app can reach
 * the application context and finish every screen at once.
 */
public class AppUtil {
    /**
     * Holds activities in creation order and is changed by the callbacks registered in init, which
     * the framework delivers on the main thread.
     */
    public static final List<Activity> sActivityList = new ArrayList<>();
    private static Application sApp;

    public static void init(Application app) {
        // Calling init again with the same application does nothing, so its callbacks are not
        // registered twice.
        if (sApp == app) return;
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivityList.remove(activity);
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }
}
