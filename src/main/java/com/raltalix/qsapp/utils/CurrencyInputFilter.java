package com.raltalix.qsapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only money through: digits with at most two decimals, not above max. An edit that would
 * break that is refused (the field keeps its text).
 */
public class CurrencyInputFilter implements InputFilter {

    private final float max;

    public CurrencyInputFilter(float max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d+(\\.\\d{0,2})?") || Float.parseFloat(result) > max) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
