/*
 * Positions run headers, then the inner adapter's rows, then footers, and every inner index is the
 * outer position minus the header count. An observer on the inner adapter shifts its change
 * notices by that count, while adding a header or footer redraws everything. Fixed views get a
 * plain holder and are never bound; only inner rows reach the inner onBindViewHolder.
 */
package com.raltalix.qsapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above its rows and footer views below them. Header and
 * footer view types are negative numbers built from their index, so they never meet the wrapped
 * adapter's own types.
 */
public class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE / 2 is -1073741824, so header types span from -2147483648 up to just below
     * it and footer types take the next 1000 values.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInner;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public HeaderRecyclerViewAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // Without this observer, changes in the inner adapter would not reach the list at the
        // shifted positions.
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with two headers, inner rows 3 to 4 changing are reported as rows 5 to
                // 6.
                notifyItemRangeChanged(positionStart + getHeaderSize(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderSize(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderSize(), itemCount);
            }
        });
    }

    public static boolean isHeaderView(int viewType) {
        return viewType >= TYPE_HEADER && viewType < TYPE_FOOTER;
    }

    public static boolean isFooterView(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + 1000;
    }

    public void addHeader(View header) {
        // Null and an already added view are ignored, so no view gets two positions.
        if (header != null && !mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (footer != null && !mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (mFooters.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public List<View> getHeaderViews() {
        // The live list, not a copy; changing it directly skips notifyDataSetChanged.
        return mHeaders;
    }

    public int getHeaderSize() {
        return mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            // Example: header 2 has type Integer.MIN_VALUE + 2.
            return TYPE_HEADER + position;
        }
        int inner = position - mHeaders.size();
        if (inner < mInner.getItemCount()) {
            return mInner.getItemViewType(inner);
        }
        // Example: two headers and five inner rows put position 8 at inner 6, giving footer type
        // TYPE_FOOTER + 1 and mFooters.get(1).
        return TYPE_FOOTER + inner - mInner.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderView(viewType)) {
            // Subtracting the base turns the type back into the list index.
            return new FixedViewHolder(detach(mHeaders.get(viewType - TYPE_HEADER)));
        }
        if (isFooterView(viewType)) {
            return new FixedViewHolder(detach(mFooters.get(viewType - TYPE_FOOTER)));
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeaders.size();
        // Header and footer positions fall outside this range and are left as they are.
        if (inner >= 0 && inner < mInner.getItemCount()) {
            mInner.onBindViewHolder(holder, inner);
        }
    }

    /**
     * A fixed view may still hang in the parent it was inflated against.
     */
    private static View detach(View view) {
        // A view that already has a parent cannot be added to another, so it is removed from the
        // old one first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
