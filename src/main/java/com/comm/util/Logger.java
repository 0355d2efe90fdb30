package com.comm.util;

import timber.log.Timber;

/**
 * Error log lines; CrashReport marks a caught failure worth reporting.
 */
public class Logger {

    public static void e(String msg) {
        Timber.e(msg);
    }

    public static void CrashReport(String msg) {
        Timber.e(new RuntimeException(msg), "CrashReport");
    }
}
