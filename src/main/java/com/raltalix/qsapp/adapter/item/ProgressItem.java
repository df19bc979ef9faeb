/*
 * Supplies a load-more row for a FlexibleAdapter list: it inflates item_progress into a plain
 * holder and binds nothing, since the layout shows no item data.
 */
package com.raltalix.qsapp.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * The row shown at the end of a list while its next page loads.
 */
public class ProgressItem extends AbstractFlexibleItem<ProgressItem.ProgressHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_progress;
    }

    @Override
    public ProgressHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new ProgressHolder(inflater.inflate(getLayoutRes(), parent, false));
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ProgressHolder holder, int position, List payloads) {
    }

    /**
     * Has no fields: the row's look comes from the layout alone.
     */
    static class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressHolder(View view) {
            super(view);
        }
    }
}
