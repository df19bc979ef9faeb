package com.raltalix.qsapp.utils;

import java.io.File;

/**
 * The app's log folder, and a log under a given tag.
 */
public class MLog {

    /**
     * Creates the folder if needed.
     */
    public static void init(String logPath) {
        new File(logPath).mkdirs();
    }

    public static void v(String tag, String msg) {
        L.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
