/*
 * Shows one filter entry as its preview image and name. When it is the selected position, the
 * image gets a white 5dp border and the name turns yellow. Clicks on the row reach onClick, which
 * passes the layout position and this holder to the adapter's listener when one is set.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.FilterAdapter;
import com.raltalix.qsapp.camera.DisplayUtil;
import com.raltalix.qsapp.main.view.MyImageView;

import java.util.Map;

public class FilterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ffilter)
    public LinearLayout ffilter;
    @BindView(R.id.fimg)
    public MyImageView fimg;
    @BindView(R.id.fname)
    public TextView fname;
    private FilterAdapter.onFilterClickListener clickListener;

    public FilterHolder(View itemView, FilterAdapter.onFilterClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
    }

    public void bindData(@NonNull Map<String, Integer> filter, int currSelPosition) {

        // Only the map's first key is used, as the filter name, and its value as the preview
        // drawable. An empty map throws here, and a null value fails when it is unboxed to int.
        String key = (String) filter.keySet().toArray()[0];
        int resid = filter.get(key);
        //图片放的id
        fimg.setImageResource(resid);
        fname.setText(key);
        // Both branches set the border colour, border width and text colour, so a recycled holder
        // never keeps an earlier selection's style.
        if (getAdapterPosition() == currSelPosition){
            fimg.setColour(itemView.getResources().getColor(R.color.white));
            fimg.setBorderWidth(DisplayUtil.dip2px(itemView.getContext(),5));
            fname.setTextColor(itemView.getResources().getColor(R.color.base_yellow));
        }else {
            fimg.setColour(itemView.getResources().getColor(R.color.transparent));
            fimg.setBorderWidth(0);
            fname.setTextColor(itemView.getResources().getColor(R.color.white));
        }
    }


    @OnClick(R.id.ffilter)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ffilter:
                if(clickListener != null){
                    clickListener.onFilterClick(getLayoutPosition(),this);
                }
                break;
        }

    }
}
