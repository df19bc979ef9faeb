/*
 * A centered, padded line of load-more text. newInstance sizes it as a full-width, wrap-height
 * RecyclerView item.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.qsapp.R;

/**
 * The footer of a circle list that loads the next page when tapped.
 */
public class FooterView extends TextView {

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.fc_load_more);
        // 12dp of padding on every side, converted to pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public static FooterView newInstance(RecyclerView parent) {
        FooterView view = new FooterView(parent.getContext());
        // RecyclerView.LayoutParams, because the view is used as an item of that RecyclerView.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
