package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.FilterHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The colour filters in a row; each entry maps its name to its icon. currSelPosition is the
 * chosen one, -1 for none.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

    public interface onFilterClickListener {
        void onFilterClick(int position, FilterHolder holder);
    }

    public int currSelPosition = -1;
    private final Context context;
    private List<Map<String, Integer>> data = new ArrayList<>();
    private onFilterClickListener listener;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, Integer>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnFilterClickListener(onFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the chosen position; the old and new rows are drawn again.
     */
    public void setCurr(int position, FilterHolder holder) {
        int old = currSelPosition;
        currSelPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_filter, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bindData(data.get(position), currSelPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
