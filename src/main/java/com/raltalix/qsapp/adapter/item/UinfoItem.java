package com.raltalix.qsapp.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.UinfoHolder;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * One adapter row per key. It holds the entries that a UinfoHolder draws as a grid.
 */
public class UinfoItem extends AbstractFlexibleItem<UinfoHolder> {

    private static final String TAG = UinfoItem.class.getSimpleName();

    private String key;
    private List<FriendCircle> uinfoList;

    public UinfoItem(String key, List<FriendCircle> uinfoList) {

        this.key = key;
        this.uinfoList = uinfoList;
    }

    @Override
    public boolean equals(Object inObject) {
        // Items are equal by key alone, so two items with different lists but the same key count
        // as equal. The key must be non-null.
        if (inObject instanceof UinfoItem) {
            UinfoItem inItem = (UinfoItem) inObject;
            return this.key.equals(inItem.key);
        }
        return false;
    }

    /**
     * The layout resource file of this item.
     *
     * @return the layout resource id
     */
    @Override
    public int getLayoutRes() {
        return R.layout.uinfoitem;
    }

    /**
     * Returns a new, non-recyclable ViewHolder bound to this item.
     */
    @Override
    public UinfoHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutRes(), parent, false);
        UinfoHolder uinfoHolder = new UinfoHolder(view, adapter, inflater);
        // fillGrid only appends cells on each bind. Reusing a holder for another item would stack
        // that item's cells onto the old ones.
        uinfoHolder.setIsRecyclable(false);
        return uinfoHolder;
    }

    /**
     * Binds the data of this item to the ViewHolder created by
     * {@link #createViewHolder(FlexibleAdapter, LayoutInflater, ViewGroup)}.
     *
     * @param adapter  The reference of {@link FlexibleAdapter}
     * @param holder   The ViewHolder for this item.
     * @param position The position of this item in the adapter.
     * @param payloads This is always an empty list unless the Item is notified using {@code notifyItemChanged(position, payload)}.
     * @see #createViewHolder(FlexibleAdapter, LayoutInflater, ViewGroup)
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, UinfoHolder holder, int position, List payloads) {
        // Hands over the list itself, and every bind rebuilds the grid from its current contents.
        holder.bindData(key, uinfoList);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FriendCircle> getUinfoList() {
        return uinfoList;
    }

    /**
     * A new list shows only after the next bind.
     */
    public void setUinfoList(List<FriendCircle> uinfoList) {
        this.uinfoList = uinfoList;
    }
}
