package com.lanralor.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An encrypted file is MAGIC followed by its bytes under AES with the app's transport key (see FileDecryptor).
 */
public final class FileCrypto {
    public static final byte[] MAGIC = "LRENC1".getBytes(StandardCharsets.US_ASCII);

    private FileCrypto() {
    }

    public static boolean isEncrypted(String path) {
        byte[] head = new byte[MAGIC.length];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == head.length && Arrays.equals(head, MAGIC);
        } catch (IOException e) {
            return false;
        }
    }
}
