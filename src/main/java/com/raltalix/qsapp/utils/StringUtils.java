package com.raltalix.qsapp.utils;

import android.text.TextUtils;

/**
 * Checks of what the user types: phone numbers, SMS codes and user names.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Starts with a Latin letter, as a name's pinyin does.
     */
    public static boolean isPinyin(String str) {
        return str != null && str.matches("[A-Za-z].*");
    }

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isMatchPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * The SMS or voice code: four digits.
     */
    public static boolean isMatchCheckCode(String code) {
        return code != null && code.matches("\\d{4}");
    }

    /**
     * 2 to 12 Chinese characters, letters, digits or underscores.
     */
    public static boolean isMatchUsename(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,12}");
    }

    /**
     * Only the length, 2 to 12 characters once trimmed.
     */
    public static boolean isMatchUserSize(String name) {
        int length = name == null ? 0 : name.trim().length();
        return length >= 2 && length <= 12;
    }

    /**
     * The wallet password: six digits.
     */
    public static boolean isMatchWalletPwd(String pwd) {
        return pwd != null && pwd.matches("\\d{6}");
    }
}
