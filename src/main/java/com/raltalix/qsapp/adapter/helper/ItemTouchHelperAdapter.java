/*
 * Callbacks for dismissing an item given as a string, moving one between two positions, and a
 * change of selection.
 */
package com.raltalix.qsapp.adapter.helper;

public interface ItemTouchHelperAdapter
{
    void onItemDismiss(String item);

    boolean onItemMove(int fromPosition, int toPosition);

    void onSelectedChanged();
}
