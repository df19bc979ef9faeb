/*
 * Checks each typed char and drops those of type SURROGATE or OTHER_SYMBOL; a pair-encoded emoji
 * is removed because both of its halves are surrogates.
 */
package com.raltalix.qsapp.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (surrogate pairs and other symbols) from typed text.
 */
public class InputEmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(source.charAt(i));
            }
        }
        // Returning null accepts the input unchanged. Otherwise the kept text replaces it, so
        // "a😀b" becomes "ab".
        return kept.length() == end - start ? null : kept;
    }
}
