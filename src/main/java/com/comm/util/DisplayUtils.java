/*
 * Static helpers for screen metrics, the app's version name and a device identifier. Each reads
 * from the Context or Activity it is given, and no state is kept between calls.
 */
package com.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5 = 28px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address as hex digits; where the system hides it, the device's ANDROID_ID,
     * so the result still tells devices apart.
     */
    public static String getMacAddr(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 is read; a null hardware address ends the loop, so the ANDROID_ID
                // fallback below is used.
                if (mac == null) break;
                StringBuilder sb = new StringBuilder();
                // Each byte is masked to 0..255 and written as two upper-case hex digits with no
                // separators, so a 6-byte address gives 12 characters.
                for (byte b : mac) sb.append(String.format("%02X", b & 0xff));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
