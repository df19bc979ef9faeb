/*
 * Two callbacks a row implements: one for when it becomes selected and one for when that selection
 * clears.
 */
package com.raltalix.qsapp.adapter.helper;

public interface ItemTouchHelperViewHolder
{
    void onItemSelected();

    void onItemClear();
}
