package com.pelsatec.ble.util;

import java.util.Locale;

/**
 * Reads device packets. The wrist strap's sleep packet is 0x03, a slot count, then one state per
 * 10-minute slot (0 no data, 1 light sleep, 2 awake, 3 deep sleep), given back as a digit string.
 * The thermometer (service FFF0, notify FFF1) sends a status byte (0 a reading, anything else a
 * failed measurement), then the temperature in tenths of a degree Celsius, unsigned little endian.
 */
public class BlueUtil {

    public static String getsleepdata(byte[] data) {
        StringBuilder slots = new StringBuilder();
        if (data == null || data.length < 2) {
            return "";
        }
        int count = data[1] & 0xFF;
        for (int i = 0; i < count && 2 + i < data.length; i++) {
            slots.append(data[2 + i] & 0x0F);
        }
        return slots.toString();
    }

    /** The temperature in °C with one decimal ("36.5"), or "测量错误" for a failed or short packet. */
    public static String getTempData(byte[] value) {
        if (value == null || value.length < 3 || value[0] != 0) {
            return "测量错误";
        }
        int tenths = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
        return String.format(Locale.US, "%.1f", tenths / 10f);
    }
}
