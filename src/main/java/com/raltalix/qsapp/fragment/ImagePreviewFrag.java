/*
 * Finds the message in MsgManager by the uuid argument. When it is an image message, picks a path
 * and has Glide load it into the preview view with a loading placeholder. A missing or non-image
 * message leaves the view empty. The loading hooks and getPage do nothing.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.sankuai.xm.im.IMImageInfo;

import java.io.File;

/**
 * The photo of one image message (key_image_key: its uuid), whole: the local file while it is
 * there, else the uploaded original.
 */
public class ImagePreviewFrag extends BaseFragment {

    public static ImagePreviewFrag newInstance(@NonNull Bundle args) {
        ImagePreviewFrag frag = new ImagePreviewFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_image_preview;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // getMessageByUuid can return null, for example when the message is no longer held, so the
        // check below guards the cast.
        UIMessage msg = MsgManager.getInstance().getMessageByUuid(getArguments().getString("key_image_key"));
        if (msg != null && msg.body instanceof IMImageInfo) {
            IMImageInfo info = (IMImageInfo) msg.body;
            // The local path is used only when it is non-empty and the file still exists. If the
            // file was deleted, originUrl is loaded instead.
            String path = !TextUtils.isEmpty(info.localPath) && new File(info.localPath).exists() ? info.localPath : info.originUrl;
            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_preview);
            // The chosen path is stored on the view under R.id.view_tag_image_path, so it can be
            // read back from the view later.
            imageView.setTag(R.id.view_tag_image_path, path);
            Glide.with(this).load(path).placeholder(R.drawable.loading_img).into(imageView);
        }
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {
    }

    @Override
    public String getPage() {
        return null;
    }
}
