package com.raltalix.qsapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.permissionhelp.PermissionHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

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

    public static String getDecVideoPath(String key) {
        return getDecVideoFile(key).getPath();
    }

    public static File getDecVideoFile(String key) {
        return new File(videoDir(""), getVideoKeyFromUrl(key));
    }

    /**
     * A video's id on the server: the key its URL ends with.
     */
    public static String getVideoId(String url) {
        return getVideoKeyFromUrl(url);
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
     * The user's cache: the app's cache directory (pictures) and the downloaded videos.
     */
    private static File[] cacheDirs() {
        Context context = LibApp.getAppContext();
        return new File[]{new File(getExternalCacheAbsolutePath(context)), new File(context.getFilesDir(), "video")};
    }

    /**
     * The cache size in MB, as "12.34M".
     */
    public static String checkDirSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += getFolderUsedSize(dir);
        }
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    public static void userClearCache() {
        for (File dir : cacheDirs()) {
            deleteContents(dir);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteContents(files[i]);
            }
            files[i].delete();
        }
    }

    /**
     * Saves the QR picture as a PNG in the public Pictures directory and lets the gallery know.
     * False without the storage permission or when it cannot be written.
     */
    public static boolean saveQrCode(Activity activity, Bitmap bitmap) {
        if (bitmap == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * A new, empty file for the camera to record into: <cache>/record/rec_<n>.mp4.
     */
    public static File generateTempVideoRecordPath(Context context) {
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        try {
            return File.createTempFile("rec_", ".mp4", dir);
        } catch (IOException e) {
            return new File(dir, "rec_" + System.currentTimeMillis() + ".mp4");
        }
    }

    /**
     * Whether the shared storage can take a file now: it is mounted and this app may write it.
     */
    public static boolean checkLocalPathAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && ContextCompat.checkSelfPermission(LibApp.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The gallery folder saved videos go to: DCIM/IF on the shared storage.
     */
    public static String getPubDownloadDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IF");
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() : null;
    }

    /**
     * Asks for the storage permission; the answer goes to the caller's @PermissionSuccess(288)
     * or @PermissionFail(288) method.
     */
    public static void requestStoragePer(Activity activity) {
        PermissionHelp.with(activity).setRequestCode(288).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    public static void requestStoragePer(Fragment fragment) {
        PermissionHelp.with(fragment).setRequestCode(288).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }
}
