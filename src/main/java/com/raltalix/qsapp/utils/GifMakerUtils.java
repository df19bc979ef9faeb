/*
 * Builds an animated GIF preview from a video file. It grabs up to 8 frames at equal steps through
 * the video, scales them to 160 px wide, and hand-writes a GIF89a file into the cache's gif
 * folder, named after the video. The work runs on the pool thread, and the result goes to the main
 * thread. A generation counter makes only the latest request update the shared state and call its
 * callback. cancel() stops the frame loop and keeps the callback from being called. Encoding uses
 * a fixed 216-colour palette and uncompressed 9-bit LZW codes.
 */
package com.raltalix.qsapp.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.raltalix.qsapp.LibApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the animated preview (gif) of a recorded video: a few small frames spread over the
 * video, built off the main thread and reported on it. One gif is made at a time; its result
 * stays until the next.
 */
public enum GifMakerUtils {
    INSTANCE;

    public interface GifCallback {
        void gifSuccess(String gifPath);

        void gifFailed();
    }

    private static final int FRAMES = 8;
    private static final int WIDTH = 160;
    /**
     * Frame delay in hundredths of a second, so each frame shows for 0.2 s.
     */
    private static final int DELAY_CS = 20;

    /**
     * These flags are written on the pool thread and the main thread, hence volatile.
     */
    private volatile boolean building;
    private volatile boolean succeed;
    private volatile boolean cancelled;
    private volatile String path;
    private volatile int generation;

    public boolean isBuiding() {
        return building;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getPath() {
        // Returns null while a gif is being made or after a failure or cancel.
        return succeed ? path : null;
    }

    /**
     * Drops the gif being made; its callback is not called.
     */
    public void cancel() {
        cancelled = true;
    }

    public synchronized void makeGifFromVideoFile(final String videoPath, final GifCallback callback) {
        building = true;
        succeed = false;
        cancelled = false;
        path = null;
        // Each call takes a new generation, so the result of an earlier, still-running call is
        // later thrown away.
        final int gen = ++generation;
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                // The name follows the video's file name, so making a gif for the same video again
                // overwrites the earlier gif.
                final File gif = new File(new File(LibApp.getAppContext().getCacheDir(), "gif"), new File(videoPath).getName() + ".gif");
                final boolean ok = build(videoPath, gif);
                // The result and its callback reach the main thread together, so a tap there sees
                // either no gif yet or a gif whose callback has run.
                LibApp.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer call has started since this one, so this result neither changes
                        // the state nor calls its callback.
                        if (gen != generation) {
                            return;
                        }
                        // A cancelled run still clears building, but succeed stays false and no
                        // callback runs.
                        building = false;
                        if (cancelled) {
                            return;
                        }
                        succeed = ok;
                        path = ok ? gif.getPath() : null;
                        if (ok) {
                            callback.gifSuccess(gif.getPath());
                        } else {
                            callback.gifFailed();
                        }
                    }
                });
            }
        });
    }

    private boolean build(String videoPath, File gif) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        List<Bitmap> frames = new ArrayList<>();
        try {
            retriever.setDataSource(videoPath);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in ms and getFrameAtTime takes µs. A 4000 ms video gives 4,000,000
            // µs, so frames are taken at 0, 500,000 … 3,500,000 µs. With no duration, every frame
            // is taken at time 0.
            long durationUs = d == null ? 0 : Long.parseLong(d) * 1000;
            for (int i = 0; i < FRAMES && !cancelled; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAMES, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    // Keeps the aspect ratio: a 720x1280 frame becomes 160x284. The max(1, …)
                    // guards against division by zero and a height of zero.
                    int height = Math.max(1, frame.getHeight() * WIDTH / Math.max(1, frame.getWidth()));
                    frames.add(Bitmap.createScaledBitmap(frame, WIDTH, height, true));
                }
            }
        } catch (RuntimeException e) {
            L.e("GifMakerUtils", "frames failed: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // No frames or a cancel means no file is written.
        if (frames.isEmpty() || cancelled) {
            return false;
        }
        gif.getParentFile().mkdirs();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(gif))) {
            writeGif(out, frames);
            return true;
        } catch (IOException e) {
            // A partly written gif is removed so a broken file is not left behind.
            gif.delete();
            return false;
        }
    }

    /**
     * A looping GIF89a of the frames (all of the first frame's size) on a 6x6x6 colour cube.
     * The pixels are written as plain codes, with a clear code often enough that the code width
     * stays at 9 bits.
     */
    private static void writeGif(OutputStream out, List<Bitmap> frames) throws IOException {
        // Every frame is scaled to the first frame's size, because the logical screen and each
        // image descriptor use w and h.
        int w = frames.get(0).getWidth(), h = frames.get(0).getHeight();
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, w);
        writeShort(out, h);
        out.write(0xF7); // global colour table of 256 entries
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Entries 216 to 255 repeat entry 215 (white). Each channel steps by 51, so index 215
            // gives 5*51 = 255 for all three channels.
            int c = Math.min(i, 215);
            out.write(c / 36 * 51);
            out.write(c / 6 % 6 * 51);
            out.write(c % 6 * 51);
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // Netscape looping sub-block: length 3, id 1, loop count 0, which means loop forever, then
        // the block terminator.
        out.write(new byte[]{3, 1, 0, 0, 0});
        int[] pixels = new int[w * h];
        for (Bitmap frame : frames) {
            Bitmap f = frame.getWidth() == w && frame.getHeight() == h ? frame : Bitmap.createScaledBitmap(frame, w, h, true);
            f.getPixels(pixels, 0, w, 0, 0, w, h);
            // Graphic control extension of 4 bytes: no flags, the delay, transparent index 0, then
            // a terminator, followed by the image separator 0x2C.
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            writeShort(out, DELAY_CS);
            out.write(new byte[]{0, 0, 0x2C});
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, w);
            writeShort(out, h);
            out.write(0);
            // No local colour table, and the LZW minimum code size is 8, so codes start 9 bits
            // wide with clear = 256 and end = 257.
            out.write(8);
            BitPacker packer = new BitPacker(out);
            for (int i = 0; i < pixels.length; i++) {
                // After a clear the table has 258 entries; the 253 codes that follow each add one,
                // reaching 511, so the width never grows to 10 bits.
                if (i % 254 == 0) {
                    packer.write(256);
                }
                int p = pixels[i];
                // Each channel is cut to 0..5 and mapped to the cube index. Pixel (255,128,0)
                // gives r=5, g=2, b=0, so index 180+12 = 192.
                int r = ((p >> 16) & 0xFF) * 5 / 255, g = ((p >> 8) & 0xFF) * 5 / 255, b = (p & 0xFF) * 5 / 255;
                packer.write(r * 36 + g * 6 + b);
            }
            packer.write(257);
            packer.finish();
        }
        out.write(0x3B);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        // Little-endian, as GIF requires: 160 is written as A0 00.
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /**
     * 9-bit codes, least significant bit first, in data sub-blocks of up to 255 bytes.
     */
    private static class BitPacker {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bits;
        private int bitCount;

        BitPacker(OutputStream out) {
            this.out = out;
        }

        void write(int code) throws IOException {
            // Before this call at most 7 bits are waiting, so at most 16 bits are held and they
            // fit in the int. Writing 256 from empty emits byte 0x00 and leaves 1 bit pending.
            bits |= code << bitCount;
            bitCount += 9;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockLen++] = (byte) b;
            // A full 255-byte sub-block is written out at once with its length byte in front.
            if (blockLen == 255) {
                flush();
            }
        }

        private void flush() throws IOException {
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }

        void finish() throws IOException {
            // The leftover bits of the last code are padded with zeros into one final byte.
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            flush();
            // A zero-length sub-block ends the image data.
            out.write(0);
        }
    }
}
