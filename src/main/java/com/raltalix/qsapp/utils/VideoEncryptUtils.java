package com.raltalix.qsapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Videos are stored and sent encrypted with AES-CTR under a key made from the uploader's uid
 * (MD5 of it); the stream cipher is its own inverse.
 */
public class VideoEncryptUtils {

    public interface VideoCallBack {
        void doCallBack(boolean isSuccess, File video, File pic);
    }

    /**
     * Decrypts file into "<file>.mp4" and deletes file; reports the new file (no picture).
     */
    public static void decryptVideoSync(String uid, File file, VideoCallBack callBack) {
        File out = new File(file.getPath() + ".mp4");
        try (InputStream in = new FileInputStream(file);
             OutputStream os = new CipherOutputStream(new FileOutputStream(out), cipher(uid))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            out.delete();
            callBack.doCallBack(false, null, null);
            return;
        }
        file.delete();
        callBack.doCallBack(true, out, null);
    }

    private static Cipher cipher(String uid) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(uid).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
