package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for FlexibleAdapter 5.0.0's section header (eu.davidea:flexible-adapter, not served by
 * a registry).
 */
public interface IHeader<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {
}
