/*
 * Shows the users stored with the blocked relation in a RecyclerView, with an empty view shown in
 * its place when there are none. The list is read once from the local database when the view is
 * inflated. Unblocking a row sends the request through FriendDataSource; on success the row is
 * removed from the in-memory list and the list is redrawn, and on failure the error message is
 * shown as a toast. The database is not read again after an unblock.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;

import java.util.List;

/**
 * The users I blocked (stored with status 6); each row can be taken off the list.
 */
public class BlacklistFrag extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.empty_view1)
    TextView empty_view1;

    /**
     * Set in onInflated before the adapter is attached; the adapter, showEmpty and unblock all
     * read this same list.
     */
    private List<Friend> blacklist;

    void onClick() {
        // isAdded guards getActivity, which is null while the fragment is detached.
        if (isAdded()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_blacklist;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        setTitle(R.string.title_blacklist);
        blacklist = DbManager2.getInstance().getBlacklist();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BlacklistAdapter());
        // Must run after blacklist is loaded, since it checks whether the list is empty.
        showEmpty();
    }

    private void showEmpty() {
        emptyView.setVisibility(blacklist.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(blacklist.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void unblock(final Friend friend) {
        showLoading();
        FriendDataSource.getInstance().unBlockfriend(friend.uid, new HuluDataSourceCallback<Friend>(this) {
            @Override
            protected void onSafeSuccess(Friend data) {
                closeLoading();
                // friend is the very object taken from this list, so remove finds it whatever
                // Friend.equals does.
                blacklist.remove(friend);
                recyclerView.getAdapter().notifyDataSetChanged();
                showEmpty();
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                closeLoading();
                showToast(error.getErrorMsg());
            }
        });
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

    private class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured as final, so the button unblocks the friend bound at that moment; binding
            // the row again replaces the listener.
            final Friend friend = blacklist.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name_view)).setText(friend.getUsername());
            holder.itemView.findViewById(R.id.btn_unblock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unblock(friend);
                }
            });
        }

        @Override
        public int getItemCount() {
            return blacklist.size();
        }
    }
}
