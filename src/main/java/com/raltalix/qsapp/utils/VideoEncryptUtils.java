package com.raltalix.qsapp.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.raltalix.qsapp.LibApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
     * On the pool: encrypts file in place and reports it on the main thread (callers touch the UI
     * from the callback), with a frame of it as "<file>.jpg" when withThumb is set (the frame is
     * taken before encrypting).
     */
    public static void encryptVideoASync(final String uid, final File file, final boolean withThumb, final VideoCallBack callBack) {
        final VideoCallBack onMain = (ok, video, pic) -> LibApp.runOnUiThread(() -> callBack.doCallBack(ok, video, pic));
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                File thumb = withThumb ? new File(file.getPath() + ".jpg") : null;
                File out = new File(file.getPath() + ".enc");
                try {
                    if (withThumb && getVideoThumb(file.getPath()) == null) {
                        throw new IOException("no frame of " + file);
                    }
                    try (InputStream in = new FileInputStream(file);
                         OutputStream os = new CipherOutputStream(new FileOutputStream(out), cipher(uid))) {
                        copy(in, os);
                    }
                } catch (Exception e) {
                    out.delete();
                    onMain.doCallBack(false, null, null);
                    return;
                }
                onMain.doCallBack(out.renameTo(file), file, thumb);
            }
        });
    }

    /**
     * Decrypts file into "<file>.mp4" and deletes file; reports the new file (no picture).
     */
    public static void decryptVideoSync(String uid, File file, VideoCallBack callBack) {
        File out = new File(file.getPath() + ".mp4");
        try (InputStream in = new FileInputStream(file);
             OutputStream os = new CipherOutputStream(new FileOutputStream(out), cipher(uid))) {
            copy(in, os);
        } catch (Exception e) {
            out.delete();
            callBack.doCallBack(false, null, null);
            return;
        }
        file.delete();
        callBack.doCallBack(true, out, null);
    }

    /**
     * A frame of the video saved as "<video>.jpg"; its path, or null when no frame can be had.
     */
    public static String getVideoThumb(String videoPath) {
        Bitmap frame;
        try {
            frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            frame = null;
        }
        if (frame == null) {
            return null;
        }
        File thumb = new File(videoPath + ".jpg");
        try (OutputStream os = new FileOutputStream(thumb)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return null;
        }
        return thumb.getPath();
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            os.write(buf, 0, n);
        }
    }

    private static Cipher cipher(String uid) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(uid).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
