/*
 * Effect row built on SelectableAdapter: holders draw each EffectRes against currSelPosition and
 * report taps to the listener set by setOnTxClickListener.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.TXHolder;
import com.raltalix.qsapp.model.EffectRes;

/**
 * The effects of one category in a row. None is chosen at first.
 */
public class TXAdapter extends SelectableAdapter<EffectRes, TXHolder> {

    public interface onTxClickListener {
        void onTxClick(int position, TXHolder holder);
    }

    private onTxClickListener listener;

    public TXAdapter(Context context) {
        super(context, -1);
    }

    public void setOnTxClickListener(onTxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TXHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders receive the listener when created, so setOnTxClickListener must come before the
        // row is first laid out.
        return new TXHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_tx, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(TXHolder holder, int position) {
        // Each bind passes currSelPosition, so the notifyItemChanged calls from setCurr redraw the
        // highlight.
        holder.bindData(data.get(position), currSelPosition);
    }
}
