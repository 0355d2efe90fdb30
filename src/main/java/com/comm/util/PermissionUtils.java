package com.comm.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by request code: each code stands for the permissions one screen needs.
 */
public class PermissionUtils {
    /** Location, for a Bluetooth scan. */
    public static final int CODE_LOCATION = 6;
    /** Everything the app needs from its start. */
    public static final int CODE_START = 8;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public interface PermissionClick {
        void negativeClick();
    }

    static String[] permissionsOf(int requestCode) {
        switch (requestCode) {
            case CODE_LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case CODE_START:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
            default:
                return new String[0];
        }
    }

    /** Asks for the permissions of the code that are not granted yet; when all are, grants at once. */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant, PermissionClick click) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissionsOf(requestCode)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** The answer to a request: all granted goes on, any refusal takes the negative way. */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                PermissionGrant grant, PermissionClick click) {
        if (permissionsOf(requestCode).length == 0 || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                click.negativeClick();
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }
}
