package com.raltalix.qsapp.camera.camerautil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ViewTransformUtil {

    /**
     * The picture of a Base64 string (as VideoUtils.handleBittoString writes it); null when it is
     * not one.
     */
    public static Bitmap stringtoBit(String string) {
        try {
            byte[] data = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
