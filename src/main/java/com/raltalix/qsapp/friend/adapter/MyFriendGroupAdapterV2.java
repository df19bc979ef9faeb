/*
 * Shows friends under their display groups, with each group's name and size as a sticky header.
 * Tapping a header folds or unfolds its group. buildRows flattens mGroups into mRows, one {group
 * index, friend index} pair per visible row. A folded group leaves one hidden placeholder pair so
 * its header still has a row. The header methods receive positions that include the wrapping
 * adapter's head views, so they subtract headSize before reading mRows. onBindViewHolder gets
 * positions already relative to this adapter.
 */
package com.raltalix.qsapp.friend.adapter;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Group;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.view.stickyheaderrecycler.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The friend list by display group: one row a friend, the group's name and size drawn as a sticky
 * header. Tapping a header folds or unfolds its group. Positions from the list include the
 * wrapping header adapter's head views, which have no group.
 */
public class MyFriendGroupAdapterV2 extends RecyclerView.Adapter<MyFriendGroupAdapterV2.FriendHolder>
        implements StickyHeaderDecoration.StickyHeaderAdapter<MyFriendGroupAdapterV2.HeaderHolder> {

    private List<Pair<Group, List<Friend>>> mGroups = new ArrayList<>();
    /**
     * Holds group ids (getGid), not list indexes, so the fold state survives setData with groups
     * in a new order.
     */
    private final Set<Integer> mFolded = new HashSet<>();
    /**
     * The visible rows: {group index, friend index}.
     */
    private final List<int[]> mRows = new ArrayList<>();
    /**
     * The click listener is told the friend's index within its group, not the list position.
     */
    private FriendsAdapter.OnItemClickListener<Friend> mListener;
    private HeaderRecyclerViewAdapter mHeaderAdapter;

    public void setClickListener(FriendsAdapter.OnItemClickListener<Friend> listener) {
        this.mListener = listener;
    }

    public void setHeaderAdapter(HeaderRecyclerViewAdapter headerAdapter) {
        this.mHeaderAdapter = headerAdapter;
    }

    public void setData(List<Pair<Group, List<Friend>>> groups) {
        // The list is kept by reference, and every row is rebuilt at once.
        this.mGroups = groups;
        buildRows();
    }

    private void buildRows() {
        mRows.clear();
        for (int g = 0; g < mGroups.size(); g++) {
            int gid = mGroups.get(g).first.getGid();
            if (!mFolded.contains(gid)) {
                for (int f = 0; f < mGroups.get(g).second.size(); f++) {
                    mRows.add(new int[]{g, f});
                }
            } else {
                // The -1 friend index marks a folded group's placeholder, which onBindViewHolder
                // draws hidden.
                mRows.add(new int[]{g, -1});
            }
        }
        // Every fold or new data set rebinds the whole list, since rows are added and removed in
        // the middle.
        notifyDataSetChanged();
    }

    /**
     * A folded group keeps one empty row, so its header still shows.
     */
    public void onClickHeader(RecyclerView recyclerView, int position) {
        // The position includes head views. With 1 head view, position 3 is row 2, and positions
        // outside the rows do nothing.
        int row = position - headSize();
        if (row < 0 || row >= mRows.size()) {
            return;
        }
        int gid = mGroups.get(mRows.get(row)[0]).first.getGid();
        // remove returns false when the group was not folded, so one call toggles: folded groups
        // unfold, unfolded ones fold.
        if (!mFolded.remove(gid)) {
            mFolded.add(gid);
        }
        buildRows();
    }

    private int headSize() {
        return mHeaderAdapter == null ? 0 : mHeaderAdapter.getHeaderSize();
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendHolder holder, int position) {
        int[] row = mRows.get(position);
        // The placeholder is hidden and 1 pixel tall, so the decoration still has a row for the
        // group's header.
        if (row[1] < 0) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Recycled holders may have been placeholders, so full visibility and height are restored
        // for friend rows.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Friend friend = mGroups.get(row[0]).second.get(row[1]);
        holder.name.setText(friend.getDisplayName());
        ImageLoader.loadAvatar(holder.itemView.getContext(), friend.getHeadurl(), holder.avatar);
        final int friendIndex = row[1];
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickListener(friendIndex, friend);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public long getHeaderId(int position) {
        int row = position - headSize();
        // The group index is the header id, so neighbouring rows of one group share a header; head
        // views and positions past the rows get none.
        return row < 0 || row >= mRows.size() ? StickyHeaderDecoration.NO_HEADER_ID : mRows.get(row)[0];
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_group_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The position is offset by headSize here too, the same way as in getHeaderId.
        Group group = mGroups.get(mRows.get(position - headSize())[0]).first;
        String[] names = holder.itemView.getResources().getStringArray(R.array.friend_group_names);
        // The group id indexes friend_group_names, so the title is that entry followed by the
        // size, e.g. "Family(5)" for a group of 5 whose id selects "Family".
        holder.title.setText(names[group.getGid()] + "(" + group.getSize() + ")");
    }

    static class FriendHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        FriendHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar_view);
            name = (TextView) itemView.findViewById(R.id.name_view);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
