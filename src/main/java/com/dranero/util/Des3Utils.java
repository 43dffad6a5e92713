/*
 * Encrypts one string with 3DES under a key derived from the app key and returns it as Base64. Any
 * error comes back as an empty string.
 */
package com.dranero.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Triple-DES encryption for ad links (the "i_enc" parameter). Encryption only. */
public class Des3Utils {

    /**
     * Encrypts the value with 3DES (ECB, PKCS5 padding) under the ad platform's app key, cut or
     * zero-padded to 24 bytes, and returns it in Base64.
     */
    public static String hudongEncryt(String value, String appKey) {
        try {
            // String.valueOf turns a null key into the text "null". A 16-byte key gets 8 zero
            // bytes appended, and a 30-byte key loses its last 6.
            byte[] key = Arrays.copyOf(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.encodeToString(cipher.doFinal(String.valueOf(value).getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
