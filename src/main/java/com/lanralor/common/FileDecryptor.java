/*
 * Reads the whole file into memory and drops the first MAGIC.length bytes. It AES-decrypts the
 * rest with LatM.KEY and writes the result beside the input.
 */
package com.lanralor.common;

import com.blankj.utilcode.util.FileIOUtils;
import com.doo.lat.LatM;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a file of FileCrypto's form into "plain_" + its name beside it; returns that path.
 */
public final class FileDecryptor {
    private FileDecryptor() {
    }

    public static String decrypt(String path) throws IOException {
        byte[] bytes = FileIOUtils.readFile2BytesByStream(path);
        File out = new File(new File(path).getParentFile(), "plain_" + new File(path).getName());
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LatM.KEY, "AES"));
            // The header is skipped without being checked. A file shorter than MAGIC makes
            // copyOfRange throw.
            if (!FileIOUtils.writeFileFromBytesByStream(out, cipher.doFinal(Arrays.copyOfRange(bytes, FileCrypto.MAGIC.length, bytes.length)))) {
                throw new IOException("Cannot write " + out);
            }
        } catch (GeneralSecurityException e) {
            // Cipher failures such as bad padding are rethrown as IOException, so callers handle
            // one exception type.
            throw new IOException(e);
        }
        return out.getPath();
    }
}
