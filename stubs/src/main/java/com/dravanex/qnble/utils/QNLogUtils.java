package com.dravanex.qnble.utils;

import android.util.Log;

/** Stand-in for the QN scale SDK's logger (not served): logs when enabled. */
public class QNLogUtils {
    private static boolean enable = true;

    public static void setLogEnable(boolean logEnable) {
        enable = logEnable;
    }

    public static void log(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }

    public static void logAndWrite(String tag, String msg) {
        log(tag, msg);
    }

    public static void companyLog(String tag, String msg) {
        log(tag, msg);
    }
}
