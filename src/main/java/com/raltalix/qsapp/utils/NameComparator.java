/*
 * Orders objects by the pinyin spelling of a name supplied by a NameCompartorCall, compared with a
 * Collator for the Chinese locale. Each object's converted, upper-cased spelling is cached in a
 * LinkedHashMap keyed by the object, so repeated comparisons within one sort convert each element
 * once. relase clears the map and sets it to null, so the comparator must not be used after that
 * call.
 */
package com.raltalix.qsapp.utils;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 封装成一个工具类，重复利用mNameCacheMap
 */
public class NameComparator<T> implements Comparator<T> {

    private String mOneN, mTwoN;
    private LinkedHashMap<T, String> mNameCacheMap;
    private Collator mCollator;
    private NameCompartorCall mCall;

    public NameComparator(NameCompartorCall call){
        mCall = call;
        //使用java.text.Collator，可以把String转换Unicode编码顺序，从而按照拼音
        mCollator = Collator.getInstance(Locale.CHINA);
        mNameCacheMap = new LinkedHashMap<>();
    }

    @Override
    public int compare(T lhs, T rhs) {

        //lhs 比 rhs 在前面，遍历的时候，数组的i比i+1小，所以列表是升序
        mOneN = getPinyinName(lhs);
        mTwoN = getPinyinName(rhs);

        // The collator result is mapped to -1, 0 or 1, and equal spellings compare as 0.
        return mCollator.compare(mOneN,mTwoN) < 0 ? - 1 : mCollator.compare(mOneN,
                mTwoN) > 0 ? 1 : 0;
    }

    private String getPinyinName(T lhs){
        String res = mNameCacheMap.get(lhs);
        // A name that converts to an empty string is recomputed on every lookup, because an empty
        // cached value is treated as missing.
        if(TextUtils.isEmpty(res)){
            String n = mCall.getName(lhs);
            res = Pinyin4j.getStringPinYin(n).toUpperCase(Locale.CHINA);
            mNameCacheMap.put(lhs, res);
        }
        return res;
    }

    public void relase(){
        mNameCacheMap.clear();
        mNameCacheMap = null;
        mOneN = null;
        mTwoN = null;
    }

    public LinkedHashMap<T, String> getNameCacheMap(){
        return mNameCacheMap;
    }

    public interface NameCompartorCall<T>{
        public String getName(T o);
    }
}
