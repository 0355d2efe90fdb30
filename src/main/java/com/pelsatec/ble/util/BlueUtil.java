package com.pelsatec.ble.util;

import java.util.Locale;

/**
 * Decoding of what the thermometer (service FFF0, notify FFF1) sends: byte 0 is the status (0 a
 * reading, anything else a failed measurement), bytes 1-2 the temperature in tenths of a degree
 * Celsius, unsigned little endian.
 */
public class BlueUtil {

    /** The temperature in °C with one decimal ("36.5"), or "测量错误" for a failed or short packet. */
    public static String getTempData(byte[] value) {
        if (value == null || value.length < 3 || value[0] != 0) {
            return "测量错误";
        }
        int tenths = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
        return String.format(Locale.US, "%.1f", tenths / 10f);
    }
}
