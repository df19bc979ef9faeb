/*
 * ItemTouchHelper callback that forwards swipe and pick-up events to an ItemTouchHelperAdapter.
 */
package com.raltalix.qsapp.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a row be swiped up; the adapter is told which item (the row view's tag) left, and when a
 * row is picked up.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so rows cannot be dragged and onMove is not reached by a drag; only an
        // upward swipe is allowed.
        return makeMovementFlags(0, ItemTouchHelper.UP);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The row's tag must be a String, such as the path SelectPhotoAdapterHorizontal stores;
        // another type makes this cast throw ClassCastException.
        mAdapter.onItemDismiss((String) viewHolder.itemView.getTag());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a pick-up is reported, not the return to idle after a release.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onSelectedChanged();
        }
    }
}
