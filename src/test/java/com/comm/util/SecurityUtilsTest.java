/*
 * Encrypts JSON with AES in ECB mode with PKCS5 padding, Base64-encoded without line breaks. It
 * checks that SecurityUtils.AESDecodeAllPlatform recovers the text from a key given as a string,
 * and that a different key raises IllegalArgumentException.
 */
package com.comm.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    private static String encode(byte[] key16, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16, "AES"));
        // NO_WRAP keeps the cipher text as one unbroken Base64 string.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** The config key is cut to 16 bytes; a short key is padded with zeros; the text is UTF-8. */
    @Test
    public void decodesWithTheKeyCutOrPaddedToSixteenBytes() throws Exception {
        String json = "{\"rongcloud.appKey\":\"键-1\"}";
        // This 19-character key decrypts what was encrypted with its first 16 bytes only.
        assertEquals(json, SecurityUtils.AESDecodeAllPlatform("AES_KEY_PLACEHOLDER",
                encode("AES_KEY_PLACEHOL".getBytes(StandardCharsets.UTF_8), json)));
        // "short" has 5 bytes, so 11 zero bytes fill it to 16.
        assertEquals(json, SecurityUtils.AESDecodeAllPlatform("short",
                encode(new byte[]{'s', 'h', 'o', 'r', 't', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, json)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aWrongKeyFails() throws Exception {
        // Only the exception type is asserted, and the key used here differs from the one used to
        // encrypt.
        SecurityUtils.AESDecodeAllPlatform("another key 1234", encode("AES_KEY_PLACEHOL".getBytes(StandardCharsets.UTF_8), "{}"));
    }
}
