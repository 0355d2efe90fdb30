package com.comm.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Display and device helpers. Only getMacAddr is here so far (the MQTT client id); the
 * utilities branch holds the full class.
 */
public class DisplayUtils {

    /** MAC address of wlan0 as "AA:BB:..", or Android's placeholder when it can't be read. */
    public static String getMacAddr(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }
}
