package com.baidu.aip.asrwakeup3.core.util;

import android.util.Log;

/** The speech glue's log: writes to the Android log. */
public class MyLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
