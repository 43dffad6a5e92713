/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns part of the lowercase hex digest.
 */
package com.dranero.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** The 16-character MD5: the middle half (characters 8 to 24) of the 32-character hex digest. */
    public static String strToMd5By16(String str) {
        try {
            // A null input is hashed as the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits after masking to 0-255, so the digest always
                // gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
