/*
 * Shows one downloadable effect as a round icon loaded from a URL, with a download marker when the
 * effect file is not on disk and a 5dp border when it is selected. The progress ring is reset and
 * hidden on every bind. Clicks on the icon reach onClick, which passes the layout position and
 * this holder to the adapter's listener when one is set.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.TXAdapter;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;
import com.raltalix.qsapp.model.EffectRes;
import com.raltalix.qsapp.settings.view.CircleImageView;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.SystemUtils;

import java.io.File;

public class TXHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tx_img)
    public CircleImageView txImg;
    @BindView(R.id.tx_progress_bar)
    public NumberCircleProgressBar txProgressbar;
    @BindView(R.id.tx_down_icon)
    public Button txDownIcon;
    @BindView(R.id.iv_downtx)
    public ImageView ivDownTx;


    private TXAdapter.onTxClickListener clickListener;

    public TXHolder(View itemView, TXAdapter.onTxClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
    }

    public void bindData(@NonNull EffectRes effect, int currSelPosition) {
        // The file stays null for an empty path, which counts as not downloaded.
        File mFile = null;
        if(! StringUtils.isEmpty(effect.getEpath() )){
            mFile = new File(effect.getEpath());
        }

        // A file counts as present only if it exists and holds at least one byte, so a zero-length
        // file still shows the download marker.
        if (mFile!= null && mFile.exists() && mFile.length() >= 1) {
            ivDownTx.setVisibility(View.INVISIBLE);
        }else {
            ivDownTx.setVisibility(View.VISIBLE);
        }
        String txName = effect.getResName();
        String txImagUrl = effect.getResIcon();
        ImageLoader.loadImage(itemView.getContext(), txImagUrl , txImg);
        txImg.setCanvasColor(LibApp.getAppContext().getResources().getColor(R.color.gray));
        txImg.setPaintColor(LibApp.getAppContext().getResources().getColor(R.color.white));
        // Every bind starts with the ring at 0 and gone, whatever the holder's previous item
        // showed.
        txProgressbar.setProgress(0);
        txProgressbar.setVisibility(View.GONE);



        if (getAdapterPosition() == currSelPosition){
            txImg.setBorderWidth((int) SystemUtils.dp2px(txImg.getContext(),5));
        }else {
            txImg.setBorderWidth(0);
        }
    }

    @OnClick(R.id.tx_img)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_img:
                if(clickListener != null){
                    clickListener.onTxClick(getLayoutPosition(),this);
                }
                break;
        }
    }
}
