package com.raltalix.qsapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A message time (ms) as the chat shows it: "12-17 08:05".
     */
    public static String changeTimeFormat(long stamp) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(stamp));
    }

    /**
     * How long ago, from a number of seconds: "刚刚", "5分钟前", "3小时前", "2天前".
     */
    public static String showTime(long secondsAgo) {
        if (secondsAgo < 60) {
            return "刚刚";
        } else if (secondsAgo < 3600) {
            return secondsAgo / 60 + "分钟前";
        } else if (secondsAgo < 86400) {
            return secondsAgo / 3600 + "小时前";
        }
        return secondsAgo / 86400 + "天前";
    }
}
