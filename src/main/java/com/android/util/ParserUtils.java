package com.android.util;

/**
 * Bit strings of the urine analyser frames.
 */
public class ParserUtils {

    /** The 8 bits of the byte, most significant first, e.g. 5 gives "00000101". */
    public static String binaryByte(byte b) {
        String bits = Integer.toBinaryString(b & 0xff);
        return "00000000".substring(bits.length()) + bits;
    }

    public static int bin2Dec(String binary) {
        return Integer.parseInt(binary, 2);
    }
}
