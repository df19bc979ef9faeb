/*
 * Shows one effect category name, yellow when it is the selected position and white otherwise, and
 * forwards taps on the name to the category click listener. Unlike the filter and effect holders,
 * the click reports the adapter position rather than the layout position.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.TXcgAdapter;
import com.raltalix.qsapp.model.effect.Categorie;

public class TXcgHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tx_cg_tv)
    public TextView txcg;


    private TXcgAdapter.onCgClickListener clickListener;

    public TXcgHolder(View itemView, TXcgAdapter.onCgClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
    }

    public void bindData(@NonNull Categorie categorie, int currSelPosition) {
        String txcgName = categorie.getCategoryName();
        txcg.setText(txcgName);
        // Both branches set the colour, so a recycled holder drops an earlier selection's
        // highlight.
        if (getAdapterPosition() == currSelPosition){
            txcg.setTextColor(LibApp.getAppContext().getResources().getColor(R.color.base_yellow));
        }else {
            txcg.setTextColor(LibApp.getAppContext().getResources().getColor(R.color.white));
        }
    }

    @OnClick(R.id.tx_cg_tv)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_cg_tv:
                // A null listener makes the tap a no-op.
                if(clickListener != null){
                    clickListener.onCgClick(getAdapterPosition(),this);
                }
                break;
        }
    }
}
