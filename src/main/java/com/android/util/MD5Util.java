/*
 * Hashes a byte array with the platform MD5 MessageDigest and renders the digest as hex. It
 * returns null if the algorithm is unavailable.
 */
package com.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The MD5 digest of the bytes as 32 lower-case hex digits. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff stops negative bytes from being sign-extended, and %02x pads each
            // byte, so 0x0a gives "0a".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
