package com.raltalix.qsapp.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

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
        Glide.with(fragment).load(url).into(imageView);
    }
}
