/*
 * Wraps a private preference file opened from a context the caller supplies. putString writes in
 * the background through apply, and getString returns the caller's default for a missing key.
 */
package com.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named preference file.
 */
public class SharedPrefsUtils {
    private final SharedPreferences sp;

    public SharedPrefsUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
