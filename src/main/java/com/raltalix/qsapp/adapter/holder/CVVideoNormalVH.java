/*
 * A plain full-screen video holder: after the base binding it loads the thumbnail into the cover
 * with ImageLoader and tags the item as not a snap video.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.utils.ImageLoader;

public class CVVideoNormalVH extends CVFullScreenBaseVH{
    public CVVideoNormalVH(View rootView, ChatDetailAdapter adapter) {
        super(rootView, adapter);
    }

    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);
        ImageLoader.loadImage(coverView.getContext(), thumbUrl, coverView);
        itemView.setTag(R.id.view_tag_if_snap_video, false);
    }
}
