// Stand-in for dinuscxj RecyclerRefreshLayout 2.0.5 (com.dinuscxj:recyclerrefreshlayout, served by no
// registry): the library's own refresh header, a spinner that turns while refreshing.
package com.dinuscxj.refresh;

import android.content.Context;
import android.widget.ProgressBar;

public class RefreshView extends ProgressBar implements IRefreshStatus {

    public RefreshView(Context context) {
        super(context);
        setIndeterminate(true);
        setVisibility(INVISIBLE);
    }

    @Override
    public void reset() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void refreshing() {
        setVisibility(VISIBLE);
    }

    @Override
    public void refreshComplete() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void pullToRefresh() {
        setVisibility(VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        setVisibility(VISIBLE);
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {
    }
}
