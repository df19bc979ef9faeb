package com.raltalix.qsapp.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.raltalix.qsapp.LibApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * The text layer written over a video (its watermark) travels inside the mp4 as a picture: a
 * top-level "free" box at the end of the file, which players skip, holding a marker and the
 * picture as Base64 PNG. The player lays the picture over the video.
 */
public class VideoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] MARK = "HLWM".getBytes(UTF8);

    public interface onWriteVideoInfoListener {
        void onWriteSuccess(boolean isSendingVideo);

        void onWriteFail();
    }

    public interface onReadVideoInfoListener {
        void onReadSuccess(ImageView imageView, String stringImage);

        void onReadFail();
    }

    public static String handleBittoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the picture into the video off the main thread, replacing one written before.
     */
    public static void writeVideoText(final boolean isSendingVideo, final String path, final String text, final onWriteVideoInfoListener listener) {
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
                    long at = findText(file);
                    if (at >= 0) {
                        file.setLength(at);
                    }
                    byte[] data = text.getBytes(UTF8);
                    file.seek(file.length());
                    file.writeInt(8 + MARK.length + data.length);
                    file.write("free".getBytes(UTF8));
                    file.write(MARK);
                    file.write(data);
                } catch (IOException e) {
                    listener.onWriteFail();
                    return;
                }
                listener.onWriteSuccess(isSendingVideo);
            }
        });
    }

    /**
     * Reads the picture of the video at path off the main thread; "" when it has none.
     */
    public static void showVideoText(final ImageView imageView, final String path, final onReadVideoInfoListener listener) {
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                String text = "";
                boolean read = true;
                try (RandomAccessFile file = new RandomAccessFile(new File(path), "r")) {
                    long at = findText(file);
                    if (at >= 0) {
                        file.seek(at);
                        byte[] data = new byte[file.readInt() - 8 - MARK.length];
                        file.skipBytes(4 + MARK.length);
                        file.readFully(data);
                        text = new String(data, UTF8);
                    }
                } catch (IOException e) {
                    read = false;
                }
                final String result = text;
                final boolean done = read;
                LibApp.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onReadSuccess(imageView, result);
                        } else {
                            listener.onReadFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Where the text box starts among the file's top-level boxes, or -1.
     */
    private static long findText(RandomAccessFile file) throws IOException {
        long pos = 0, length = file.length();
        byte[] type = new byte[4];
        byte[] mark = new byte[MARK.length];
        while (pos + 8 <= length) {
            file.seek(pos);
            long size = file.readInt() & 0xFFFFFFFFL;
            file.readFully(type);
            if (size == 1) {
                size = file.readLong();
            } else if (size == 0) {
                size = length - pos;
            }
            if (size < 8) {
                return -1;
            }
            if ("free".equals(new String(type, UTF8)) && size >= 8 + MARK.length) {
                file.seek(pos + 8);
                file.readFully(mark);
                if (java.util.Arrays.equals(mark, MARK)) {
                    return pos;
                }
            }
            pos += size;
        }
        return -1;
    }
}
