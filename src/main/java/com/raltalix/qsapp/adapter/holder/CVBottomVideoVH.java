/*
 * Shows a video message in the bottom chat list. After the base bind, it casts the message body to
 * video info and either shows the one-time placeholder or loads the thumbnail as a GIF into the
 * cover image. thumbUrl carries the chosen source from onBindData to loadGifCover, so loadGifCover
 * relies on a prior bind.
 */
package com.raltalix.qsapp.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;
import com.raltalix.qsapp.utils.ImageLoader;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;

public class CVBottomVideoVH extends com.raltalix.qsapp.adapter.holder.BaseChatDetailBottomVH {

    @BindView(R.id.snap_view) View snapView;
    @BindView(R.id.cover_view) ImageView coverView;
    private String thumbUrl;

    public CVBottomVideoVH(String toPlayVideoKey, View itemView, ChatDetailBottomAdapter adapter) {
        super(toPlayVideoKey, itemView, adapter);
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        IMVideoInfo body = (IMVideoInfo) msg.body;
        isUnplayedStatus(msg.msgStatus);
        // For type "1" only the snap placeholder is shown and no thumbnail is loaded, so thumbUrl
        // keeps its value from an earlier bind.
        if (TextUtils.equals("1", body.type)) { //阅后即焚
            snapView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.INVISIBLE);
        } else {
            thumbUrl = body.thumbUrl;
            // While sending, the local thumbCache file is used if it exists; otherwise the remote
            // thumbUrl is kept.
            if (isSending && !TextUtils.isEmpty(body.thumbCache) && new File(body.thumbCache).exists())
                thumbUrl = body.thumbCache;
            snapView.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.VISIBLE);
            loadGifCover();
        }
    }

    public void loadGifCover(){
        ImageLoader.loadGif(coverView.getContext(), thumbUrl, coverView);
    }

    /**
     * Upload progress is ignored for this holder.
     */
    @Override
    public void updateFileStatus(int progress) {

    }
}
