/*
 * A full-screen video holder for snap videos: it tags the item true under view_tag_if_snap_video
 * and shows only a blurred thumbnail.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CVVideoSnapVH extends CVFullScreenBaseVH{
    public CVVideoSnapVH(View rootView, ChatDetailAdapter adapter) {
        super(rootView, adapter);
    }

    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);
        itemView.setTag(R.id.view_tag_if_snap_video, true);
        Glide.with(itemView.getContext())
                .load(thumbUrl)
                .bitmapTransform(new BlurTransformation(itemView.getContext(), 20, 4))
                .dontAnimate()
                .into(coverView);
    }
}
