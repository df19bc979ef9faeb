package com.raltalix.qsapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Today in English, e.g. "Dec 17, 2026".
     */
    public static String date2en() {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date());
    }
}
