/*
 * Hashes text with MD5 and encrypts bytes with an RSA public key; each method returns null on null
 * input or on a crypto error instead of throwing.
 */
package com.dh.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.Cipher;

public final class DHSecurityUtils {

    private DHSecurityUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text, or null on error. */
    public static String getMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The text is encoded as UTF-8 explicitly, so the same string gives the same hash on
            // every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x always gives two digits:
                // byte -1 becomes 255 and is written "ff", and 10 is written "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static final class RSAUtils {

        private RSAUtils() {
        }

        /** RSA with PKCS#1 v1.5 padding; null on error. */
        public static byte[] encryptDataWithPadding(byte[] data, PublicKey publicKey) {
            if (data == null || publicKey == null) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // With PKCS#1 v1.5 padding the data may be at most the key size minus 11 bytes,
                // for example 245 bytes for a 2048-bit key. Longer data makes doFinal throw, and
                // the method then returns null.
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
    }
}
