/*
 * Converts Chinese text to pinyin spellings through the pinyin4j library. getPinyin expands every
 * character into its possible readings, and Exchange with DoExchange joins these into all full
 * spellings; makeStringByStringSet and getFirstChar build on that set. getStringPinYin takes a
 * simpler path: it keeps only the first reading of each character, through getCharacterPinYin, and
 * passes other characters through.
 */
package com.raltalix.qsapp.utils;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@Deprecated
public class Pinyin4j {

    /**
     * 将字符串集合用逗号连接，并转为小写
     */
    public static String makeStringByStringSet(Set<String> stringSet) {
        // Sets from getPinyin are HashSets, so the join order is not fixed; for {"ab"} the result
        // is "ab".
        StringBuilder str = new StringBuilder();
        int i = 0;
        for (String s : stringSet) {
            if (i == stringSet.size() - 1) {
                str.append(s);
            } else {
                str.append(s + ",");
            }
            i++;
        }
        return str.toString().toLowerCase();
    }

    public static Set<String> getPinyin(String src) {

        // Null, empty or blank input returns null rather than an empty set.
        if (src != null && !src.trim().equalsIgnoreCase("")) {
            char[] srcChar = src.toCharArray();
            HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
            // 设置大小写格式
            hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            // 设置声调格式：
            hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            //设置 ü
            hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            // 因为每个汉字可能对应多个拼音,所以需要二维字符串数组
            String[][] hanyuPinyinStringArray = new String[src.length()][];

            // 遍历src，利用工具类对每个字符进行转化
            for (int i = 0; i < srcChar.length; i++) {
                char hanyuChar = srcChar[i];// 取出当前字符

                // Only chars in the CJK ideograph range U+4E00 to U+9FA5 are looked up. Latin
                // letters stand for themselves and every other char becomes an empty string, so
                // "a1" yields the single spelling "a".
                if (String.valueOf(hanyuChar).matches("[\\u4E00-\\u9FA5]+")) {// 是否中文汉字
                    try {
                        hanyuPinyinStringArray[i] = PinyinHelper.toHanyuPinyinStringArray(srcChar[i], hanYuPinOutputFormat);// 调用工具类的静态方法进行转化
                    } catch (BadHanyuPinyinOutputFormatCombination e1) {
                        e1.printStackTrace();
                    }
                } else if ((hanyuChar >= 'A' && hanyuChar <= 'Z') || (hanyuChar >= 'a' && hanyuChar <= 'z')) {// 如果是英文字母
                    hanyuPinyinStringArray[i] = new String[1];
                    hanyuPinyinStringArray[i][0] = String.valueOf(srcChar[i]);
                } else {// 如果是其他字符，保存为空串
                    hanyuPinyinStringArray[i] = new String[1];
                    hanyuPinyinStringArray[i][0] = "";
                }
            }
            // Exchange returns every combination: a character with two readings followed by one
            // with three gives six spellings, and the set then drops duplicates.
            String[] strJaggedArray = Exchange(hanyuPinyinStringArray);
            Set<String> pyList = new HashSet<>();
            for (int i = 0; i < strJaggedArray.length; i++) {
                pyList.add(strJaggedArray[i]);
            }
            return pyList;
        }
        return null;
    }

    public static String[] Exchange(String[][] strJaggedArray) {

        String[][] temp = DoExchange(strJaggedArray);
        return temp[0];
    }

    /**
     * 递归合并前两行的所有组合
     */
    private static String[][] DoExchange(String[][] strJaggedArray) {
        // Merges the first two rows into their product, shifts the remaining rows down by one and
        // recurses until one row is left. For rows [x1,x2], [y], [z1,z2], the first pass gives
        // [x1y,x2y], [z1,z2], and the second gives [x1yz1, x1yz2, x2yz1, x2yz2].
        int len = strJaggedArray.length;
        if (len >= 2) {
            int len1 = strJaggedArray[0].length;
            int len2 = strJaggedArray[1].length;
            int newlen = len1 * len2;
            String[] temp = new String[newlen];
            int Index = 0;
            for (int i = 0; i < len1; i++) {
                for (int j = 0; j < len2; j++) {
                    temp[Index] = strJaggedArray[0][i] + strJaggedArray[1][j];
                    Index++;
                }
            }
            // newArray has one row fewer: input row i lands at i-1, and slot 0 takes the merged
            // row.
            String[][] newArray = new String[len - 1][];
            for (int i = 2; i < len; i++) {
                newArray[i - 1] = strJaggedArray[i];
            }
            newArray[0] = temp;
            strJaggedArray = DoExchange(newArray);
        }
        return strJaggedArray;
    }

    /**
     * 获取汉字的首字母
     */
    public static String getFirstChar(String src) {
        // The first char of the joined set comes from whichever spelling the set yields first.
        // Input that is null, blank or made only of chars that are neither letters nor Chinese
        // gives "".
        Set<String> pinyin = getPinyin(src);
        String joined = pinyin == null ? "" : makeStringByStringSet(pinyin);
        return joined.isEmpty() ? "" : joined.substring(0, 1);
    }

    /**
     * Prints timings around a sample conversion; the second step feeds the comma-joined result
     * back through getStringPinYin.
     */
    public static void main(String[] args) {
        L.d("start_time:"+System.currentTimeMillis());
        String s2 = makeStringByStringSet(getPinyin("的长区"));
        L.d("  end_time:"+System.currentTimeMillis());
        L.d(s2);

        L.d("start_time:"+System.currentTimeMillis());
        String s3 = getStringPinYin(s2);
        L.d("  end_time:"+System.currentTimeMillis());
        L.d(s3);
    }

    /**
     * 汉字转换为汉语拼音，非汉字返回null
     */
    public static String getCharacterPinYin(char src) {
        String[] pinyins = null;

        // Only the tone type is set, so case and ü handling stay at the library defaults, unlike
        // in getPinyin.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 不带声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(src, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        // Only the first of several readings is used, and a null or empty result returns null.
        if (pinyins != null && pinyins.length > 0) {
            return pinyins[0];
        }
        return null;
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String getStringPinYin(String srcStr) {
        StringBuilder tempPinying = new StringBuilder();
        for (int i = 0; i < srcStr.length(); ++i) {
            String p = getCharacterPinYin(srcStr.charAt(i));
            // When no reading is found, the original char is kept, so the result mixes pinyin with
            // the unconverted characters.
            if(p == null){
                tempPinying.append(srcStr.charAt(i));
            }else{
                tempPinying.append(p);
            }
        }
        return tempPinying.toString();
    }
}
