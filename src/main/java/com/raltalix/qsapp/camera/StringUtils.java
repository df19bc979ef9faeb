package com.raltalix.qsapp.camera;

/**
 * Device strings made fit for a query string.
 */
public class StringUtils {

    /**
     * Empty for null; any character other than letters, digits, '.', '_' and '-' becomes '_'.
     */
    public static String makeSafe(String s) {
        return s == null ? "" : s.replaceAll("[^\\w.-]", "_");
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
