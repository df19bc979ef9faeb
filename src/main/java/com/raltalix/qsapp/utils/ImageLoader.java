package com.raltalix.qsapp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads pictures (URLs or local paths) into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadAvatar(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    /**
     * With the picture shown while loading and on failure; animate false shows it at once.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error, boolean animate) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(error);
        (animate ? request : request.dontAnimate()).into(imageView);
    }
}
