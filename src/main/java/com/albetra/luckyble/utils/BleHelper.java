package com.albetra.luckyble.utils;

import android.app.ActivityManager;
import android.content.Context;

import timber.log.Timber;

/** Bluetooth housekeeping helpers of the BLE library. */
public class BleHelper {

    /**
     * After a scan that found nothing, asks the system to drop the background process of the
     * given package so that its Bluetooth state is rebuilt on the next start. Without the
     * KILL_BACKGROUND_PROCESSES permission the system refuses and nothing changes.
     */
    public static void refreshBleAppFromSystem(Context context, String packageName) {
        if (context == null || packageName == null) return;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            am.killBackgroundProcesses(packageName);
        } catch (SecurityException e) {
            Timber.w(e, "refreshBleAppFromSystem %s", packageName);
        }
    }
}
