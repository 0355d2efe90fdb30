package com.comm.util.pro;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.bean.AppConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The app's default preference file; the type of a value follows the type of the default given.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";
    /** The settings that point the app at its servers live in their own file, which clear() does not reach. */
    private static final String HOSTS_FILE = "share_hosts";
    private static final List<String> HOST_KEYS = Arrays.asList("key_api_url", "key_domain", "key_push_host", "key_push_port");

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context, String key) {
        return context.getSharedPreferences(HOST_KEYS.contains(key) ? HOSTS_FILE : FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, key).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, key);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void clear() {
        prefs(AppUtil.getApp()).edit().clear().apply();
    }

    /** The config stored as JSON under the key, or null when nothing is stored. */
    public static AppConfig getAppConfig(String key) {
        String json = prefs(AppUtil.getApp()).getString(key, null);
        return json == null ? null : GsonUtil.gson.fromJson(json, AppConfig.class);
    }
}
