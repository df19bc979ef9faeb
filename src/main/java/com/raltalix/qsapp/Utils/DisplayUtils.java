package com.raltalix.qsapp.Utils;

import android.content.Context;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;

/**
 * dip to pixels on the screen of a context.
 */
public class DisplayUtils {

    private final Context context;

    public DisplayUtils(Context context) {
        this.context = context;
    }

    public int dip2px(float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
