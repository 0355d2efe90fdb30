package io.rong.imkit;

import android.content.Context;

/**
 * Stand-in for the RongCloud IM kit (not served by any registry): it keeps the app key it is
 * initialised with; the chat service itself is not rebuilt.
 */
public class RongIM {
    private static String sAppKey;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    /** The key the app initialised the kit with, or null before init. */
    public static String getAppKey() {
        return sAppKey;
    }
}
