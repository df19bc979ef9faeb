package org.xutils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for xUtils 3's image loader (org.xutils:xutils, not served by a registry): loads
 * through Glide with the options' placeholders, size and scale type.
 */
public class ImageManager {

    public void bind(ImageView view, String url, ImageOptions options) {
        if (options.scaleType != null) {
            view.setScaleType(options.scaleType);
        }
        com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        if (options.loadingDrawableId != 0) {
            request = request.placeholder(options.loadingDrawableId);
        }
        if (options.failureDrawableId != 0) {
            request = request.error(options.failureDrawableId);
        }
        if (options.width > 0 && options.height > 0) {
            request = request.override(options.width, options.height);
        }
        request.into(view);
    }
}
