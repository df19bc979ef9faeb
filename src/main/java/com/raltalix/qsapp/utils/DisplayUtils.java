package com.raltalix.qsapp.utils;

import android.content.Context;

/**
 * dp to pixel conversion, statically or bound to one context.
 */
public class DisplayUtils {

    private final Context mContext;

    public DisplayUtils(Context context) {
        this.mContext = context;
    }

    public int dip2px(float dp) {
        return dip2px(mContext, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
