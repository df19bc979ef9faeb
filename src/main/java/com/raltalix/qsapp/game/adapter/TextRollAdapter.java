/*
 * Base adapter for the auto-rolling lists where each item is one line of text. For every row it
 * inflates item_roll_text and fills it with the string that the subclass's getText makes from the
 * item at that position.
 */
package com.raltalix.qsapp.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.AutoRollRecyleView;

/**
 * A rolling list of one line of text an item, the text given by the subclass.
 */
abstract class TextRollAdapter<T> extends AutoRollRecyleView.AutoRollAdapter<TextRollAdapter.LineHolder, T> {

    TextRollAdapter(int minCount) {
        super(minCount);
    }

    abstract String getText(T item);

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roll_text, parent, false));
    }

    /**
     * The row view itself is cast to TextView, so the root of item_roll_text must be a TextView.
     */
    @Override
    protected void oBindView(LineHolder holder, int position) {
        ((TextView) holder.itemView).setText(getText(getData(position)));
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        LineHolder(View itemView) {
            super(itemView);
        }
    }
}
