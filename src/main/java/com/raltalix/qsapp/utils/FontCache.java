package com.raltalix.qsapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, loaded once each; the default font when the asset is missing.
 */
public class FontCache {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getTypeface(String asset, Context context) {
        Typeface typeface = CACHE.get(asset);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), asset);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(asset, typeface);
        }
        return typeface;
    }
}
