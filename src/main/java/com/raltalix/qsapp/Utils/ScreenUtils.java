package com.raltalix.qsapp.Utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields every request of the older screens carries about the device and the app.
 */
public class ScreenUtils {

    public static Map<String, Object> getGeneralMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("osver", Build.VERSION.SDK_INT);
        map.put("device", Build.MODEL);
        try {
            map.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            map.put("version", "");
        }
        return map;
    }
}
