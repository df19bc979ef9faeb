/*
 * Shows a RecyclerView of titled sections, one per key of a map from title to item list, each
 * section nesting a three-column grid. setData must be called before anything appears; it copies
 * the keys into an array whose order sets the section order. Each section holder takes its inner
 * adapter from the callback when it is created and hands the section's list to that adapter on
 * bind.
 */
package com.raltalix.qsapp.friend.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.util.List;
import java.util.Map;

/**
 *
 * 好友/群组列表适配器
 */

public class FriendGroupAdapter<T> extends RecyclerView.Adapter<FriendGroupAdapter.FriendGroupHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Maps a section title to its items; null until setData, which gives an item count of 0.
     */
    private Map<String, List<T>> mDatas;
    /**
     * Keys of mDatas in map iteration order, rebuilt on each setData; entry i is the title for
     * adapter position i.
     */
    private String[] mKeys;
    /**
     * Spacing passed to the grid decoration of every inner list.
     */
    private int mSpaning;
    private FriendGroupAdapterCallback mCallback;

    /**
     * Supplies the adapter for a section's inner grid; it is called once in each holder's
     * constructor.
     */
    public interface FriendGroupAdapterCallback {
        BaseAdapter2 getFriendAdapter();
    }

    public FriendGroupAdapter(Context context, int spaning, FriendGroupAdapterCallback callback) {

        this.mContext = context;
        this.mSpaning = spaning;
        this.mCallback = callback;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public FriendGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = mInflater.inflate(R.layout.item_friend_group, parent, false);
        return new FriendGroupHolder(root);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(FriendGroupHolder holder, int position) {

        // The position indexes mKeys, which stays in step with mDatas because setData replaces
        // both together.
        String key = mKeys[position];
        holder.bindView(key, mDatas.get(key), position);
    }

    @Override
    public int getItemCount() {

        return mDatas == null ? 0 : mDatas.size();
    }

    @SuppressWarnings("unchecked")
    public void setData(Map<String, List<T>> data) {

        this.mDatas = data;
        // A null or empty map clears the keys, and getItemCount is then 0, so mKeys is never read.
        if (mDatas == null || mDatas.isEmpty()) {
            this.mKeys = null;
        } else {
            mKeys = new String[mDatas.size()];
            mDatas.keySet().toArray(mKeys);
        }
        notifyDataSetChanged();
    }

    public class FriendGroupHolder<D> extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private RecyclerView mRvItems;
        private BaseAdapter2 mAdapter;

        public FriendGroupHolder(View itemView) {
            super(itemView);
            this.mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.mRvItems = (RecyclerView) itemView.findViewById(R.id.rv_items);
            // Three columns, matching the span count given to the spacing decoration.
            this.mRvItems.setLayoutManager(new GridLayoutManager(mContext, 3));
            this.mRvItems.addItemDecoration(new GridSpacingItemDecoration(3, mSpaning, true));
            // Without a callback or an adapter, the inner grid stays empty and bindView sets only
            // the title.
            if (mCallback != null) {
                mAdapter = mCallback.getFriendAdapter();
                if (mAdapter != null) {
                    mRvItems.setAdapter(mAdapter);
                }
            }
        }

        /**
         * Sets the section title and hands the section's list to the inner adapter.
         */
        public void bindView(String key, List<D> data, int position) {

            mTvTitle.setText(key);
            if (mAdapter != null) mAdapter.setData(data);
        }
    }
}
