/*
 * Helpers for showing a file size in readable units and for checking that a string is an http or
 * https web address.
 */
package com.raltalix.qsapp.chat.ui.uitil;

import android.util.Patterns;

import java.text.DecimalFormat;

public class StringUtils {

    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##");

    /**
     * Uses the largest power-of-1024 unit the size reaches and keeps at most two decimals without
     * trailing zeros: 1536 gives "1.5KB", 1048576 gives "1MB", and 500 gives "500B".
     */
    public static String formatFileSize(double fileSize) {
        if (fileSize >= 1024 * 1024 * 1024) {
            return DECIMAL_FORMAT.format(fileSize / (1024 * 1024 * 1024d)) + "GB";
        } else if (fileSize >= 1024 * 1024) {
            return DECIMAL_FORMAT.format(fileSize / (1024 * 1024d)) + "MB";
        } else if (fileSize >= 1024) {
            return DECIMAL_FORMAT.format(fileSize / 1024d) + "KB";
        } else {
            return DECIMAL_FORMAT.format(fileSize) + "B";
        }
    }

    /**
     * 通过网页格式和具体的匹配规则来判定是否为url
     *
     * @return true是网页，false不是
     */
    public static boolean isHttpUrl(String url) {
        // Both checks must pass, so a bare host name with no scheme is rejected even if it matches
        // WEB_URL.
        if (startWithHttp(url) && isUrl(url)) {
            return true;
        }

        return false;
    }

    /**
     * 判断url的格式
     *
     * @return url判断结果
     */
    public static boolean startWithHttp(String url) {
        if (url == null) {
            return false;
        }

        if (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("Http://") || url.startsWith("Https://")) {
            return true;
        }

        return false;
    }

    /**
     * 判断url的规则
     *
     * @return url判断结果
     */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }

        // matches() requires the whole string to fit WEB_URL, not just contain an address
        // somewhere.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        } else {
            return false;
        }
    }
}
