/*
 * Binds NyedFriend items held by BaseAdapter2 to item_nyed_record rows: the display name, the
 * amount from getRp_amount, and a thumbnail from thumburl. A tap on a row opens GameVideoActivity
 * for that item.
 */
package com.raltalix.qsapp.game.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.GameVideoActivity;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.utils.ImageLoader;

/**
 * Rows of game videos: who played, what was taken from it. A tap plays the video.
 */
public class NyedRecordsAdapter extends BaseAdapter2<NyedRecordsAdapter.Holder, NyedFriend> {

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nyed_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NyedFriend friend = getData(position);
        holder.name.setText(friend.getDisplayName());
        holder.amount.setText(friend.getRp_amount());
        ImageLoader.loadthumb(holder.itemView.getContext(), friend.thumburl, holder.thumb);
        // A new listener is set on each bind and captures that row's item, so a recycled row never
        // opens the previous item's video. The row's context must be an Activity, or the cast
        // throws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Money taken from the official account is shown as such; moneyType 1 is a user's.
                GameVideoActivity.starGameVideoActivity((Activity) v.getContext(), friend, friend.getIsEatoffi() ? 0 : 1);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView amount;

        /**
         * Views are looked up once per holder and reused for every item bound to it.
         */
        Holder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            name = (TextView) itemView.findViewById(R.id.name_view);
            amount = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
