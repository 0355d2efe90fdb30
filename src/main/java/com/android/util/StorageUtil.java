package com.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Asset text and the folder for downloaded updates.
 */
public class StorageUtil {

    /** The text of an asset file (UTF-8), or "" when it can't be read. A null context means the app. */
    public static String getJson(Context context, String assetFileName) {
        Context ctx = context != null ? context : AppUtil.getApp();
        try (InputStream in = ctx.getAssets().open(assetFileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The app's external cache folder, or its internal one when there is no external storage. */
    public static String getCacheDirectory() {
        File dir = AppUtil.getApp().getExternalCacheDir();
        if (dir == null) dir = AppUtil.getApp().getCacheDir();
        return dir.getAbsolutePath();
    }

    public static String updateApkName(String versionName) {
        return "update_" + versionName + ".apk";
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
