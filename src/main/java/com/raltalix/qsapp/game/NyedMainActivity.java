/*
 * Pages through friends' game videos. loadPage fetches the next page into mVideos and hands the
 * whole list to NyedRecordsAdapter, and the scroll listener calls it again once scrolling stops
 * with the last row visible. mPage, mLoading and mHasMore are shared by the listener and the
 * callbacks: they keep one request in flight at a time, and none after an empty page. The back
 * arrow closes the screen, and the records text opens NyedRecordActivity.
 */
package com.raltalix.qsapp.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.game.adapter.NyedRecordsAdapter;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The game's home (the drawer's game entry of a player): my friends' game videos, a page at a
 * time as the list is scrolled to its end; a row plays its video. The title bar opens my records.
 */
public class NyedMainActivity extends BaseActivity {

    /**
     * Every item loaded so far, in page order; it only grows.
     */
    private final List<NyedFriend> mVideos = new ArrayList<>();
    private NyedRecordsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Number of pages loaded so far. The next request asks for mPage + 1, so pages are numbered
     * from 1.
     */
    private int mPage = 0;
    /**
     * True from a request's start until any of its three callbacks runs; while it is set, the
     * scroll listener loads nothing.
     */
    private boolean mLoading;
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyed_main);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        mAdapter = new NyedRecordsAdapter();
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only an idle list counts, so a fling past the end loads once, when it settles.
                // For example, with 20 rows and mPage 1, last visible position 19 requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && mHasMore
                        && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NyedRecordActivity.jumpTo(NyedMainActivity.this);
            }
        });
        loadPage();
    }

    private void loadPage() {
        mLoading = true;
        ServiceManager.gameService.videoList(mPage + 1).enqueue(new HuluCallback<HuluResponse<NyedData<List<NyedFriend>>>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, @NonNull Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                mLoading = false;
                List<NyedFriend> items = response.body().data == null ? null : response.body().data.items;
                // An empty page is the end of the list.
                mHasMore = items != null && !items.isEmpty();
                // On an empty or missing page the counter stays put, and no further pages are
                // asked for until the screen is created again.
                if (mHasMore) {
                    mPage++;
                    mVideos.addAll(items);
                    mAdapter.setData(mVideos);
                }
                // The no-data text shows only while nothing at all has loaded, so an empty later
                // page keeps the list on screen.
                findViewById(R.id.tv_nodata).setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                // Failures clear mLoading but keep mHasMore and mPage, so the next idle scroll at
                // the end asks for the same page again.
                mLoading = false;
                showToast(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Throwable t) {
                mLoading = false;
                showToast(R.string.request_failed);
            }
        });
    }
}
