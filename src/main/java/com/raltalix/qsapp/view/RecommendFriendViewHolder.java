/*
 * Fills one feed row with a line for each recommended friend, showing the username with add and
 * ignore buttons. Clicks go to the callback set through setCallback, passing that friend.
 */
package com.raltalix.qsapp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.ReCommendFriend;

import java.util.List;

/**
 * A feed row of recommended friends: each one's name with "add" and "ignore".
 */
public class RecommendFriendViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout mFriends;
    /**
     * May be unset; clicks then do nothing.
     */
    private RecommendFriendCallback mCallback;

    public RecommendFriendViewHolder(View itemView) {
        super(itemView);
        mFriends = (LinearLayout) itemView.findViewById(R.id.layout_recommend_friends);
    }

    public void setCallback(RecommendFriendCallback callback) {
        mCallback = callback;
    }

    public void bindData(List<ReCommendFriend> friends, int position) {
        // Holders are reused, so rows from the last bind are removed before the new ones are
        // added; an empty list leaves the row blank.
        mFriends.removeAllViews();
        for (final ReCommendFriend friend : friends) {
            // Inflated without a parent; the row is attached by addView below.
            View row = View.inflate(itemView.getContext(), R.layout.item_fc_recommend_friend_one, null);
            ((TextView) row.findViewById(R.id.name_view)).setText(friend.u_info.username);
            row.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so one set after binding still receives
                    // the clicks.
                    if (mCallback != null) {
                        mCallback.addRecommendFriend(friend);
                    }
                }
            });
            row.findViewById(R.id.btn_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.popRecommendFriend(friend);
                    }
                }
            });
            mFriends.addView(row);
        }
    }

    public interface RecommendFriendCallback {
        void addRecommendFriend(ReCommendFriend reCommendFriend);

        void popRecommendFriend(ReCommendFriend reCommendFriend);
    }
}
