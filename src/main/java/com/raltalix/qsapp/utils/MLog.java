package com.raltalix.qsapp.utils;

import java.io.File;

/**
 * The app's log folder.
 */
public class MLog {

    /**
     * Creates the folder if needed.
     */
    public static void init(String logPath) {
        new File(logPath).mkdirs();
    }
}
