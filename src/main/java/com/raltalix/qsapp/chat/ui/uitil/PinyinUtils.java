/*
 * Converts Chinese text to toneless pinyin with jpinyin and returns two strings: index 0 is the
 * full pinyin with no separator, and index 1 is the initials from getShortPinyin.
 */
package com.raltalix.qsapp.chat.ui.uitil;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinyinUtils {

    public static final String[] hanzi2Pinyin(String inputString) {
        StringBuffer spellBuf = new StringBuffer();
        StringBuffer headBuf = new StringBuffer();

        String allPinyin = PinyinHelper.convertToPinyinString(inputString,"", PinyinFormat.WITHOUT_TONE);
        String shortPinyin = PinyinHelper.getShortPinyin(inputString);

        return new String[]{allPinyin,shortPinyin};
    }
}
