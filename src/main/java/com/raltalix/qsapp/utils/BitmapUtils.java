package com.raltalix.qsapp.utils;

import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Reads only the picture's size (outWidth, outHeight) without decoding its pixels.
     */
    public static BitmapFactory.Options getPicDimension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
