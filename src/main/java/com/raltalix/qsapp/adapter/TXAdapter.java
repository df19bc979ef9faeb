package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.holder.TXHolder;
import com.raltalix.qsapp.model.EffectRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects of one category in a row. currSelPosition is the chosen one, -1 for none.
 */
public class TXAdapter extends RecyclerView.Adapter<TXHolder> {

    public interface onTxClickListener {
        void onTxClick(int position, TXHolder holder);
    }

    public int currSelPosition = -1;
    private final Context context;
    private List<EffectRes> data = new ArrayList<>();
    private onTxClickListener listener;

    public TXAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<EffectRes> data) {
        this.data = data == null ? new ArrayList<EffectRes>() : data;
        notifyDataSetChanged();
    }

    public void setOnTxClickListener(onTxClickListener listener) {
        this.listener = listener;
    }

    public void setCurr(int position, TXHolder holder) {
        int old = currSelPosition;
        currSelPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public TXHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TXHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_tx, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(TXHolder holder, int position) {
        holder.bindData(data.get(position), currSelPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
