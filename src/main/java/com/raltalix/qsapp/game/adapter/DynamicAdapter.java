/*
 * Feeds the auto-rolling list. Each row is a single TextView inflated from item_game_dynamic. Its
 * text comes from the DynamicCallback given at construction, applied to the item at that position
 * of the base adapter's dataList.
 */
package com.raltalix.qsapp.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.view.AutoRollRecyleView;

/**
 * The rolling feed of who took money: one line a friend, its text from the callback.
 */
public class DynamicAdapter extends AutoRollRecyleView.AutoRollAdapter<DynamicAdapter.Holder, NyedFriend> {

    public interface DynamicCallback {
        String getDisplayText(NyedFriend item);
    }

    private final DynamicCallback mCallback;

    /**
     * minCount is passed straight to AutoRollAdapter. The callback is called on every bind, so it
     * must not be null.
     */
    public DynamicAdapter(int minCount, DynamicCallback callback) {
        super(minCount);
        mCallback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_dynamic, parent, false));
    }

    @Override
    protected void oBindView(Holder holder, int position) {
        holder.text.setText(mCallback.getDisplayText(dataList.get(position)));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
