package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.TXcgHolder;
import com.raltalix.qsapp.model.effect.Categorie;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect categories as tabs; the first one is chosen at the start.
 */
public class TXcgAdapter extends RecyclerView.Adapter<TXcgHolder> {

    public interface onCgClickListener {
        void onCgClick(int position, TXcgHolder holder);
    }

    public int currSelPosition = 0;
    private final Context context;
    private List<Categorie> data = new ArrayList<>();
    private onCgClickListener listener;

    public TXcgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Categorie> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnCgClickListener(onCgClickListener listener) {
        this.listener = listener;
    }

    public void setCurr(int position, TXcgHolder holder) {
        int old = currSelPosition;
        currSelPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public TXcgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TXcgHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_tx_cg, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(TXcgHolder holder, int position) {
        holder.bindData(data.get(position), currSelPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
