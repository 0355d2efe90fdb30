package com.pelsatec.ble.util;

/**
 * Reads the wrist strap's packets: the sleep packet is 0x03, a slot count, then one state per
 * 10-minute slot (0 no data, 1 light sleep, 2 awake, 3 deep sleep), given back as a digit string.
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
}
