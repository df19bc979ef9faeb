package com.raltalix.qsapp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorts items by the pinyin of their names and groups them under the upper-case initial letter;
 * names that start with no letter go under "#", which comes last.
 */
public class ListConvertToMapBySort<T> {

    private final NameComparator.NameCompartorCall<T> mCall;

    public ListConvertToMapBySort(NameComparator.NameCompartorCall<T> call) {
        this.mCall = call;
    }

    public Map<String, List<T>> conver(List<T> list) {
        List<T> sorted = new ArrayList<>(list);
        NameComparator<T> comparator = new NameComparator<>(mCall);
        Collections.sort(sorted, comparator);
        comparator.relase();
        Map<String, List<T>> map = new TreeMap<>((a, b) -> a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
        for (T item : sorted) {
            String pinyin = Pinyin4j.getStringPinYin(mCall.getName(item)).toUpperCase(Locale.CHINA);
            String key = !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z' ? pinyin.substring(0, 1) : "#";
            List<T> items = map.get(key);
            if (items == null) {
                items = new ArrayList<>();
                map.put(key, items);
            }
            items.add(item);
        }
        return map;
    }
}
