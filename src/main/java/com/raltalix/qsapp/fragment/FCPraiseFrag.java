/*
 * The list fills once both the view and the FriendCircle are there: onInflated and setData each
 * start page 1 when the other has already happened. loadPage asks FcDataSource for one page of
 * praises for the message id. On success it replaces or extends mPraises, hands it to
 * PraiseAdapter, and shows the footer only when the reply says there is more. Tapping the footer
 * removes it and asks for mPage + 1. Replies for a message other than the current one are dropped.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.view.FooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The praises tab of a circle video: who liked it and how many times, a page at a time; the
 * footer loads the next page while the server says there is more.
 */
public class FCPraiseFrag extends BaseFragment {
    /**
     * Holds every loaded praise in page order; a page-1 reply empties it first.
     */
    private final List<Praise> mPraises = new ArrayList<>();
    private FriendCircle mData;
    /**
     * This is the last page that loaded successfully. It is 0 before the first success, and a
     * footer tap asks for one past it.
     */
    private long mPage;
    private RecyclerView mRecyclerView;
    private PraiseAdapter mAdapter;
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    private FooterView mFooterView;

    public static FCPraiseFrag newInstance() {
        return new FCPraiseFrag();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_history_info;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.interactionRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PraiseAdapter();
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAdapter);
        mFooterView = FooterView.newInstance(mRecyclerView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer is removed before loading, so it cannot be tapped twice for the same
                // page. It returns on a success with more, or on a failure.
                mHeaderAdapter.removeFooter(mFooterView);
                loadPage(mPage + 1);
            }
        });
        // setData may come before the view exists; page 1 then waits until here.
        if (mData != null) {
            loadPage(1);
        }
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
    }

    @Override
    public String getPage() {
        return null;
    }

    /**
     * Before inflation only the data is kept. After inflation a non-null circle reloads from page
     * 1. Passing null keeps the shown rows, and later replies are dropped because mData no longer
     * matches.
     */
    public void setData(FriendCircle data) {
        mData = data;
        if (mRecyclerView != null && data != null) {
            loadPage(1);
        }
    }

    private void loadPage(final long page) {
        // The id is captured so each callback can tell whether the circle changed meanwhile. For
        // example, if setData switches circles while page 2 of the old one loads, that reply is
        // ignored.
        final long msgid = mData._id;
        FcDataSource.getInstance().getPrise(msgid, page, new HuluDataSourceCallback<ItemData<List<Praise>>>(this) {
            @Override
            protected void onSafeSuccess(ItemData<List<Praise>> data) {
                if (mData == null || mData._id != msgid) {
                    return;
                }
                mPage = page;
                // Page 1 replaces the rows and later pages append. For example, pages 1 and 2 of
                // 20 items each give 40 rows.
                if (page == 1) {
                    mPraises.clear();
                }
                if (data.items != null) {
                    mPraises.addAll(data.items);
                }
                mAdapter.setData(mPraises);
                mHeaderAdapter.notifyDataSetChanged();
                // The footer is removed before the optional add, so it is never added twice and
                // vanishes on the last page.
                mHeaderAdapter.removeFooter(mFooterView);
                if (data.ismore) {
                    mHeaderAdapter.addFooter(mFooterView);
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast(error.getErrorMsg());
                // Only a failed later page brings the footer back, for a retry. A failed page 1
                // leaves no footer, and failures for an old circle change nothing.
                if (page > 1 && mData != null && mData._id == msgid) {
                    mHeaderAdapter.removeFooter(mFooterView);
                    mHeaderAdapter.addFooter(mFooterView);
                }
            }
        });
    }

    /**
     * The rows come from the list set through setData. The holder is anonymous, and its text views
     * are looked up on every bind.
     */
    class PraiseAdapter extends BaseAdapter2 {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fc_praise, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The praise count is shown as at least 1, so a praises value of 0 still reads 1次.
            Praise praise = (Praise) getData(position);
            ((TextView) holder.itemView.findViewById(R.id.name_view)).setText(praise.getUsername());
            ((TextView) holder.itemView.findViewById(R.id.tv_praise_num)).setText(Math.max(1, praise.praises) + "次");
        }
    }
}
