package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Stand-in for FlexibleAdapter 5.0.0's view holder (eu.davidea:flexible-adapter, not served by a
 * registry): a click on the row goes to the adapter's item click listener.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        this.mAdapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mAdapter.mItemClickListener != null) {
            mAdapter.mItemClickListener.onItemClick(getFlexibleAdapterPosition());
        }
    }

    public int getFlexibleAdapterPosition() {
        return getAdapterPosition();
    }

    /**
     * Dragging is not offered: the handle is only kept.
     */
    public void setDragHandleView(ImageView view) {
    }
}
