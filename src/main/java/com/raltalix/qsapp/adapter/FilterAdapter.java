/*
 * Filter row built on SelectableAdapter: each holder draws its name-to-icon map against
 * currSelPosition, and taps go to the listener set by setOnFilterClickListener.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.FilterHolder;

import java.util.Map;

/**
 * The colour filters in a row; each entry maps its name to its icon. None is chosen at first.
 */
public class FilterAdapter extends SelectableAdapter<Map<String, Integer>, FilterHolder> {

    public interface onFilterClickListener {
        void onFilterClick(int position, FilterHolder holder);
    }

    private onFilterClickListener listener;

    public FilterAdapter(Context context) {
        super(context, -1);
    }

    public void setOnFilterClickListener(onFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over when a holder is made, so it must be set before the first
        // rows are created; holders made earlier keep the old value.
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_filter, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bindData(data.get(position), currSelPosition);
    }
}
