// Stand-in for dinuscxj RecyclerRefreshLayout 2.0.5 (com.dinuscxj:recyclerrefreshlayout, served by no
// registry): the states a refresh header view is told about.
package com.dinuscxj.refresh;

public interface IRefreshStatus {

    void reset();

    void refreshing();

    void refreshComplete();

    void pullToRefresh();

    void releaseToRefresh();

    void pullProgress(float pullDistance, float pullProgress);
}
