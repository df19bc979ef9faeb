package com.raltalix.qsapp.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.permissionhelp.PermissionHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtils {

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static String getLogPath(Context context) {
        return context.getFilesDir() + "/log/";
    }

    /**
     * The app's external cache directory, or the internal one when no external storage is mounted.
     */
    public static String getExternalCacheAbsolutePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static long getFolderUsedSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? getFolderUsedSize(files[i]) : files[i].length();
        }
        return size;
    }

    /**
     * Videos live under <files>/video/: the encrypted copy as enc/<key>, the playable one as <key>.
     * A key is the last segment of the video's URL, "<uploader uid>_<name>".
     */
    private static File videoDir(String sub) {
        File dir = new File(LibApp.getAppContext().getFilesDir(), "video/" + sub);
        dir.mkdirs();
        return dir;
    }

    public static String getVideoKeyFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getUidFromUrl(String url) {
        String key = getVideoKeyFromUrl(url);
        return key.substring(0, Math.max(0, key.indexOf('_')));
    }

    /**
     * A new video's key: the uploader's uid, "_", then a random part (see getUidFromUrl).
     */
    public static String generateVideoKey() {
        return Account.getUser().uid + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Copies the recorded video to its key's encrypted-video place, where it is then encrypted.
     */
    public static void copyOriginVideo(String path, String key) {
        copyFile(path, getEncVideoFile(key).getPath());
    }

    /**
     * Moves the recorded video to its key's played-video place, so its sender needs no decrypting.
     */
    public static void moveOriginVideo(String path, String key) {
        File from = new File(path);
        if (!from.renameTo(getDecVideoFile(key)) && copyFile(path, getDecVideoFile(key).getPath())) {
            from.delete();
        }
    }

    public static File getEncVideoFile(String key) {
        return new File(videoDir("enc"), getVideoKeyFromUrl(key));
    }

    public static File getDecVideoFile(String key) {
        return new File(videoDir(""), getVideoKeyFromUrl(key));
    }

    public static boolean isEncVideoExists(String key) {
        return getEncVideoFile(key).exists();
    }

    public static boolean isDecVideoExists(String key) {
        return getDecVideoFile(key).exists();
    }

    /**
     * A working copy of the encrypted video, for decrypting; null when it cannot be made.
     */
    public static File copyEncVideo(String name) {
        File copy = new File(videoDir("tmp"), name);
        return copyFile(getEncVideoFile(name).getPath(), copy.getPath()) ? copy : null;
    }

    public static boolean renameDecFile(File file, String key) {
        return file.renameTo(getDecVideoFile(key));
    }

    /**
     * Saves the picture to the gallery folder; false without the storage permission or on a
     * write failure.
     */
    public static boolean saveQrCode(FragmentActivity activity, Bitmap bitmap) {
        if (!PermissionHelp.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks for the storage permission; the answer comes to the fragment's methods of request 288.
     */
    public static void requestStoragePer(Fragment fragment) {
        PermissionHelp.with(fragment).setRequestCode(288).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }
}
