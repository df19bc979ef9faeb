package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the camera's choices (filters, effects, effect categories) of which one is chosen:
 * currSelPosition, -1 for none. Choosing redraws the old and the new row.
 */
public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public int currSelPosition;
    protected final Context context;
    protected List<T> data = new ArrayList<>();

    protected SelectableAdapter(Context context, int initialSelection) {
        this.context = context;
        this.currSelPosition = initialSelection;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setCurr(int position, VH holder) {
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
    public int getItemCount() {
        return data.size();
    }
}
