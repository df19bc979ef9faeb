/*
 * Converts dp to whole pixels by adding 0.5 before truncating, so a fractional result rounds half
 * up, e.g. 2.5 to 3.
 */
package com.raltalix.qsapp.camera;

import android.content.Context;

import com.raltalix.qsapp.utils.SystemUtils;

public class DisplayUtil {

    public static int dip2px(Context context, int dip) {
        return (int) (SystemUtils.dp2px(context, dip) + 0.5f);
    }
}
