package com.raltalix.qsapp.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base ViewHolder for RecyclerViewCursorAdapter subclasses whose item views
 * are filled from a {@link Cursor}.
 */
public abstract class RecyclerViewCursorViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor for new ViewHolder subclasses.
     *
     * @param itemView the view for the item being displayed in the RecyclerView
     */
    public RecyclerViewCursorViewHolder(View itemView) {
        // Holders are reused across rows, so bindCursor must refill every view it sets for the row
        // under the cursor.
        super(itemView);
    }

    /**
     * Binds the data of the cursor's current row into this ViewHolder.
     *
     * @param cursor the cursor positioned at the row for this item
     */
    public abstract void bindCursor(Cursor cursor);

}
