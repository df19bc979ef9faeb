/*
 * Category tabs built on SelectableAdapter: holders draw each Categorie against currSelPosition
 * and report taps through the listener set by setOnCgClickListener.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.TXcgHolder;
import com.raltalix.qsapp.model.effect.Categorie;

/**
 * The effect categories as tabs; the first one is chosen at first.
 */
public class TXcgAdapter extends SelectableAdapter<Categorie, TXcgHolder> {

    public interface onCgClickListener {
        void onCgClick(int position, TXcgHolder holder);
    }

    private onCgClickListener listener;

    public TXcgAdapter(Context context) {
        // Selection 0 highlights the first tab before any tap; with an empty list no row is bound,
        // and the 0 is simply kept until data arrives.
        super(context, 0);
    }

    public void setOnCgClickListener(onCgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TXcgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TXcgHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_tx_cg, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(TXcgHolder holder, int position) {
        holder.bindData(data.get(position), currSelPosition);
    }
}
