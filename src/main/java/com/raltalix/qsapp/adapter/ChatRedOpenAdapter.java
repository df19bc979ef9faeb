/*
 * Adapter for the list of openings; the item list lives in BaseAdapter2, and each row is inflated
 * from item_red_open through the inflater given at construction, not attached to the parent, since
 * RecyclerView adds it itself.
 */
package com.raltalix.qsapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.OpenRedItem;

/**
 * The last openings of a red packet, a row each.
 */
public class ChatRedOpenAdapter extends BaseAdapter2<ChatRedOpenAdapter.OpenHolder, OpenRedItem> {
    private final LayoutInflater mInflater;

    public ChatRedOpenAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public OpenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpenHolder(mInflater.inflate(R.layout.item_red_open, parent, false));
    }

    @Override
    public void onBindViewHolder(OpenHolder holder, int position) {
    }

    /**
     * Plain holder with no view lookups.
     */
    static class OpenHolder extends RecyclerView.ViewHolder {
        OpenHolder(View itemView) {
            super(itemView);
        }
    }
}
