package org.xutils.image;

import android.widget.ImageView;

/**
 * Stand-in for xUtils 3's ImageOptions: size, round corners, crop, scale type and the drawables
 * shown while loading and on failure.
 */
public class ImageOptions {

    int width;
    int height;
    int radius;
    /**
     * Stored but never read by this stub's loader, so setCrop has no effect, unlike xUtils 3,
     * which crops the image to the set size.
     */
    boolean crop;
    ImageView.ScaleType scaleType;
    int loadingDrawableId;
    int failureDrawableId;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
