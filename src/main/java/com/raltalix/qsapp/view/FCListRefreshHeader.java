/*
 * A centered text line whose string follows the refresh library's status calls: the circle feed's
 * pull text by default, its release text once pulled far enough, and its refreshing text while
 * loading.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dinuscxj.refresh.IRefreshStatus;
import com.raltalix.qsapp.R;

/**
 * The circle feed's pull-to-refresh header: one line that says what letting go will do.
 */
public class FCListRefreshHeader extends TextView implements IRefreshStatus {

    public FCListRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.fc_refresh_pull);
    }

    /**
     * Reset, refreshComplete and pullToRefresh all show the pull text again, so the header is back
     * at its resting text after each cycle.
     */
    @Override
    public void reset() {
        setText(R.string.fc_refresh_pull);
    }

    @Override
    public void refreshing() {
        setText(R.string.fc_refresh_refreshing);
    }

    @Override
    public void refreshComplete() {
        setText(R.string.fc_refresh_pull);
    }

    @Override
    public void pullToRefresh() {
        setText(R.string.fc_refresh_pull);
    }

    @Override
    public void releaseToRefresh() {
        setText(R.string.fc_refresh_release);
    }

    /**
     * Left empty: the text changes only with the status, not with the pull distance.
     */
    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
    }
}
