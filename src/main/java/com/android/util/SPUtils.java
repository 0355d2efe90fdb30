/*
 * Wraps a private preference file of the application reached through AppUtil, so AppUtil.init must
 * run first. Every getInstance call makes a new wrapper. Writes use apply, which writes to disk in
 * the background.
 */
package com.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file of the application.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = AppUtil.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "", never null.
        return sp.getString(key, "");
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
