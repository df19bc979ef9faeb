/*
 * A centered text line whose string follows the refresh library's status calls: the pull text by
 * default, the release text once pulled far enough, and the refreshing text while loading.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dinuscxj.refresh.IRefreshStatus;
import com.raltalix.qsapp.R;

/**
 * The chat list's pull-to-refresh header: one line that says what letting go will do.
 */
public class ChatListRefreshHeader extends TextView implements IRefreshStatus {

    public ChatListRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.refresh_pull);
    }

    /**
     * Reset, refreshComplete and pullToRefresh all show the pull text again, so the header is back
     * at its resting text after each cycle.
     */
    @Override
    public void reset() {
        setText(R.string.refresh_pull);
    }

    @Override
    public void refreshing() {
        setText(R.string.refresh_refreshing);
    }

    @Override
    public void refreshComplete() {
        setText(R.string.refresh_pull);
    }

    @Override
    public void pullToRefresh() {
        setText(R.string.refresh_pull);
    }

    @Override
    public void releaseToRefresh() {
        setText(R.string.refresh_release);
    }

    /**
     * Left empty: the text changes only with the status, not with the pull distance.
     */
    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
    }
}
