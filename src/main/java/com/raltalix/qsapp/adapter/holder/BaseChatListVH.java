/*
 * Minimal RecyclerView row holder that only wraps the item view, with no binding or state.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseChatListVH extends RecyclerView.ViewHolder{

    public BaseChatListVH(View itemView) {
        super(itemView);
    }

}
