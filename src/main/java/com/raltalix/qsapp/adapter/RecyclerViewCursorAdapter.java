/*
 * A subclass must call setupCursorAdapter before the list asks for a count, and call setViewHolder
 * before each bindView, because bindView ignores its view argument and fills whichever holder was
 * set last.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * A RecyclerView adapter over a Cursor: a wrapped CursorAdapter inflates the rows and hands the
 * cursor, moved to the row, to the holder set by setViewHolder.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerViewCursorViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected CursorAdapter mCursorAdapter;
    /**
     * One holder shared by all rows: it points at the last holder being bound, not at a particular
     * row.
     */
    private VH mViewHolder;

    public RecyclerViewCursorAdapter(Context context) {
        this.mContext = context;
    }

    protected void setupCursorAdapter(Cursor cursor, int flags, final int resource, final boolean attachToRoot) {
        mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(resource, parent, attachToRoot);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                mViewHolder.bindCursor(cursor);
            }
        };
    }

    protected void setViewHolder(VH holder) {
        mViewHolder = holder;
    }

    public void swapCursor(Cursor cursor) {
        mCursorAdapter.swapCursor(cursor);
        // Redraws every row, as a new cursor may change any of them.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no cursor CursorAdapter reports 0, so the list stays empty until swapCursor.
        return mCursorAdapter.getCount();
    }
}
