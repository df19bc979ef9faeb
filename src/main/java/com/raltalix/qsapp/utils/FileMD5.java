/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB reads. The stream is closed
 * even when a read throws. The digest bytes are then turned into hex text.
 */
package com.raltalix.qsapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {

    /**
     * The file's MD5 as 32 lower-case hex digits.
     */
    public static String getFileMD5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file; only the n bytes actually read are hashed, so a
            // short last read is handled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads each byte to two digits, so the byte 0x0a becomes "0a" and the result is
            // always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
