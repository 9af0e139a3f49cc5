/*
 * Stand-in for com.doo.lat.LatM, the outside library that encrypts secrets before they are sent
 * (not served). ep encrypts the text with AES under the app's transport key and gives Base64;
 * the backend's replacement decrypts it with the same key (replacement.backend.SecurityEndpoints).
 */
package com.doo.lat;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class LatM {
    /** The transport key, shared with the backend. */
    public static final byte[] KEY = "lanralor-lat-key".getBytes(StandardCharsets.UTF_8);
    private static final LatM INSTANCE = new LatM();

    public static LatM getInstance() {
        return INSTANCE;
    }

    public String ep(Context context, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
