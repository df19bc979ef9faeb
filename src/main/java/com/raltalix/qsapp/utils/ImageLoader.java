package com.raltalix.qsapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.raltalix.qsapp.R;

import java.io.File;

/**
 * Loads pictures (URLs or local paths) into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView, int placeholderRes) {
        Glide.with(fragment).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * An avatar, with the default head while it loads or when there is none.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.uhead).error(R.drawable.uhead).into(imageView);
    }

    /**
     * A video's thumbnail, from a URL or a local file.
     */
    public static void loadthumb(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    /**
     * With crossFade false the picture shows at once.
     */
    public static void loadImage(Fragment fragment, String url, ImageView imageView, boolean crossFade) {
        if (crossFade) {
            Glide.with(fragment).load(url).crossFade().into(imageView);
        } else {
            Glide.with(fragment).load(url).dontAnimate().into(imageView);
        }
    }

    /**
     * A local video's first frame; the fragment, when given, ties the load to its life.
     */
    public static void loadVideoThumbnail(Fragment fragment, String path, ImageView imageView) {
        if (fragment != null) {
            Glide.with(fragment).load(Uri.fromFile(new File(path))).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(Uri.fromFile(new File(path))).into(imageView);
        }
    }

    public static void loadAvatar(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).placeholder(R.drawable.uhead).error(R.drawable.uhead).into(imageView);
    }

    /**
     * A video's animated cover.
     */
    public static void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asGif().placeholder(R.drawable.uhead).into(imageView);
    }

    /**
     * A view-once video's cover, shown through the transformation (a blur).
     */
    public static void loadGifSnap(Context context, String url, ImageView imageView, Transformation<Bitmap> transformation) {
        Glide.with(context).load(url).asBitmap().transform(transformation).placeholder(R.drawable.uhead).into(imageView);
    }

    /**
     * With the picture shown while loading and on failure; animate false shows it at once.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error, boolean animate) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(error);
        (animate ? request : request.dontAnimate()).into(imageView);
    }
}
