/*
 * Runs each bind on a two-thread pool and posts the decoded bitmap to the main thread, where it is
 * dropped if the view has since been bound to another URL. No memory or disk cache is kept, so
 * every bind fetches and decodes again, unlike xUtils 3.
 */
package org.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 3's image manager (x.image()): loads an image from a URL or a file path off
 * the main thread and shows it in the view, as the options say.
 */
public class ImageManager {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The URL each view waits for; a later bind of the same view wins.
     */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public void bind(ImageView view, String url) {
        bind(view, url, new ImageOptions());
    }

    public void bind(final ImageView view, final String url, final ImageOptions options) {
        pending.put(view, url);
        if (options.loadingDrawableId != 0) {
            view.setImageResource(options.loadingDrawableId);
        }
        if (options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        if (url == null || url.isEmpty()) {
            fail(view, options);
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        InputStream in = new URL(url).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                    }
                    bitmap = shape(bitmap, options);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        if (result == null) {
                            fail(view, options);
                        } else {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static void fail(ImageView view, ImageOptions options) {
        if (options.failureDrawableId != 0) {
            view.setImageResource(options.failureDrawableId);
        }
    }

    private static Bitmap shape(Bitmap source, ImageOptions options) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source;
        if (options.width > 0 && options.height > 0) {
            bitmap = Bitmap.createScaledBitmap(source, options.width, options.height, true);
        }
        if (options.radius <= 0) {
            return bitmap;
        }
        Bitmap round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = Math.min(options.radius, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
        new Canvas(round).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
        return round;
    }
}
