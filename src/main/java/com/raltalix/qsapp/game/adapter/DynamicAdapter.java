package com.raltalix.qsapp.game.adapter;

import com.raltalix.qsapp.model.game.NyedFriend;

/**
 * The rolling feed of friends' game results, one line each as the callback words it.
 */
public class DynamicAdapter extends TextRollAdapter<NyedFriend> {

    public interface DynamicCallback {
        String getDisplayText(NyedFriend friend);
    }

    private final DynamicCallback mCallback;

    public DynamicAdapter(int minCount, DynamicCallback callback) {
        super(minCount);
        mCallback = callback;
    }

    @Override
    String getText(NyedFriend item) {
        return mCallback.getDisplayText(item);
    }
}
