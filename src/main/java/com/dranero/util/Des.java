/*
 * getEncryValue reads the current user id from BaseDataManager, appends the current millis and
 * passes the string to encrypt. The key is the fixed constant below, and any failure comes back as
 * an empty string.
 */
package com.dranero.util;

import android.util.Base64;

import com.dranero.base.BaseDataManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the value the app's web pages ask for to tell a real app from a browser: the
 * user id and the time, "userId_millis". Encryption only.
 */
public class Des {
    /** The 8-byte key shared with the web pages. */
    private static final String KEY = "dranero8";

    public static String getEncryValue() {
        // The millis part makes the plaintext of each call, and so its result, different.
        String value = BaseDataManager.getInstance().getCurrentUserId() + "_" + System.currentTimeMillis();
        return encrypt(value);
    }

    private static String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
