package com.raltalix.qsapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Whether two times (ms) fall on the same local calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Today in English, e.g. "Dec 17, 2026".
     */
    public static String date2en() {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * A message time (ms) as the chat shows it: "12-17 08:05".
     */
    public static String changeTimeFormat(long stamp) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(stamp));
    }

    /**
     * A task's time left (ms) as a countdown: "01:05:09".
     */
    public static String getTimeForTask(long ms) {
        long s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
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
