package com.raltalix.effect.watermark.media.filter;

/**
 * What a video's processing does to its pictures.
 */
public class FilterManager {

    public enum FilterType {
        /**
         * The app's mark on a video saved to the gallery.
         */
        WATERMARK
    }
}
