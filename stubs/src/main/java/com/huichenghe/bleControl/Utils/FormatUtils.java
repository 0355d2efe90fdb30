package com.huichenghe.bleControl.Utils;

/** Stand-in for the wristband SDK (not served): the band's integers are 4 bytes, little-endian. */
public class FormatUtils {
    public static int byte2Int(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }
}
