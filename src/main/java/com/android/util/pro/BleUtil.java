package com.android.util.pro;

import java.util.List;

/**
 * Helpers of the Bluetooth screens.
 */
public class BleUtil {
    /**
     * SpO2 bounds (%) for StringUtilKt.getTwoIntRange: below 95 is "low", 95 to 100 "normal".
     */
    public static int[] oxyArr = new int[]{95, 100};

    /** Whether the list of device names holds the name. */
    public static boolean isBleUtil(List<String> names, String name) {
        return names != null && names.contains(name);
    }

    public static String bytes2hex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
