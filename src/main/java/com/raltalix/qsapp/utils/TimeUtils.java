package com.raltalix.qsapp.utils;

public class TimeUtils {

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
