package com.raltalix.qsapp.Friends.utils;

import com.raltalix.qsapp.Friends.model.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The letter index of the sorted contact list: the letters in list order ("#" for names that
 * start with no letter), where each letter's rows start, and the same as a map. AbcList2 and
 * indexPositionList2 are the same for the group-member picker's list.
 */
public class ListContantsUtil {

    public static List<String> AbcList = new ArrayList<>();
    public static List<Integer> indexPositionList = new ArrayList<>();
    public static Map<String, Integer> indexPositionMap = new HashMap<>();
    public static List<String> AbcList2 = new ArrayList<>();
    public static List<Integer> indexPositionList2 = new ArrayList<>();

    /**
     * pinyinMap: the upper-case pinyin of each name (SortListUtil fills it while sorting).
     */
    public static void putNameIndexToMap(List<Person> list, Map<String, String> pinyinMap) {
        AbcList.clear();
        indexPositionList.clear();
        indexPositionMap.clear();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            String pinyin = pinyinMap.get(name);
            if (pinyin == null) {
                pinyin = name;
            }
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.CHINA);
            if (!letter.matches("[A-Z]")) {
                letter = "#";
            }
            if (!indexPositionMap.containsKey(letter)) {
                AbcList.add(letter);
                indexPositionList.add(i);
                indexPositionMap.put(letter, i);
            }
        }
    }
}
