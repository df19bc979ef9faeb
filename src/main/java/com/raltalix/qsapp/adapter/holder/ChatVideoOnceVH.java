/*
 * Shows a view-once video message as a blurred thumbnail with a progress ring, a hint label and an
 * eye icon, and opens the chat's video screen when tapped. bindData loads the thumbnail. The base
 * holder's send and upload callbacks toggle the progress layer. updateMsgStatus maps the numeric
 * message status to one of three hint texts, and updateFileStatus drives the progress ring.
 */
package com.raltalix.qsapp.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ChatVideoOnceVH extends BaseChatVH {

    @BindView(R.id.progress_bar)
    public NumberCircleProgressBar mProgressBar;

    @BindView(R.id.layout_progress_bar)
    View layout_progress;

    @BindView(R.id.content_view)
    ImageView screenShotView;

    @BindView(R.id.iv_hint_snap_video)
    View snapHintImage;

    @BindView(R.id.tv_hint_snap_video)
    TextView snapHintText;

    @BindView(R.id.iv_eye_hint_played)
    View eyeForHintPlayed;

    public ChatVideoOnceVH(View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(UIMessage holderInfo) {
        super.bindData(holderInfo);
        IMVideoInfo videoInfo = (IMVideoInfo) holderInfo.body;
        String thumbUrl = videoInfo.thumbUrl;
        String imageUrl = thumbUrl;
        // While sending, the local cached thumbnail is used in place of the remote URL if that
        // file exists.
        if (isSending && new File(videoInfo.thumbCache).exists()) {
            imageUrl = videoInfo.thumbCache;
        }

        // Blurs the thumbnail with radius 20 and sampling 4, with no load animation.
        Glide.with(itemView.getContext()).load(imageUrl).bitmapTransform(new BlurTransformation(itemView.getContext(), 20, 4)).dontAnimate().into(screenShotView);
        updateProgressVisibility();

    }

    private void updateProgressVisibility() {
        // Hides the progress layer for file status 11 or 4. Any other status leaves its visibility
        // unchanged.
        if (msg.fileStatus == 11 || msg.fileStatus == 4) {
            layout_progress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateMsgStatus() {
        // A status not listed here leaves the hint views as they were, and status 4 only hides the
        // eye icon.
        switch (msg.msgStatus) {
            case 4:
                eyeForHintPlayed.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 3:
            case 5:
                snapHintText.setText(R.string.warn_once_video_send);
                snapHintImage.setSelected(false);
                eyeForHintPlayed.setVisibility(View.INVISIBLE);
                break;

            case 7:
            case 9:
                // Statuses 7 and 9 are the only ones that select the hint image and show the eye
                // icon. The other handled statuses deselect the image and hide the eye.
                snapHintText.setText(R.string.warn_once_video_received);
                snapHintImage.setSelected(true);
                eyeForHintPlayed.setVisibility(View.VISIBLE);
                break;

            case 11:
            case 13:

                snapHintText.setText(R.string.warn_video_destroyed);
                snapHintImage.setSelected(false);
                eyeForHintPlayed.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void updateFileStatus(int progress) {
        // A value above 99 counts as complete: the hint returns, the progress layer hides and the
        // ring resets to 0. Values 1 to 99 show the ring at that value, and 0 or less changes
        // nothing. Example: 42 hides the hint and fail views and shows the ring at 42.
        if (progress > 99) {
            snapHintImage.setVisibility(View.VISIBLE);
            failView.setVisibility(View.INVISIBLE);
            layout_progress.setVisibility(View.INVISIBLE);
            mProgressBar.setProgress(0);
        } else if (progress > 0) {
            snapHintImage.setVisibility(View.INVISIBLE);
            failView.setVisibility(View.INVISIBLE);
            layout_progress.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    protected void onMsgSendFail() {
        super.onMsgSendFail();
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSending() {
        super.onMsgSending();
        // The progress layer shows while sending. onMsgSended passes it to
        // updateProgressVisibility, which hides it only for file status 11 or 4.
        layout_progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMsgSended() {
        super.onMsgSended();
        updateProgressVisibility();
    }

    @Override
    protected void onUploadFail() {
        super.onUploadFail();
        layout_progress.setVisibility(View.INVISIBLE);
    }


    @OnClick(R.id.content_view)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_view:
                Bundle b = new Bundle();
                // 2 = group chat, 1 = single chat
                int channel = msg.isGroup ? 2 : 1;
                b.putLong("key_chat_id", msg.chatId);
                b.putShort("key_chat_type", (short) channel);
                // Avatar and name are added only when the base holder has uiInfo.
                if (uiInfo != null) {
                    b.putString("key_chat_avatar", uiInfo.avatarUrl);
                    b.putString("key_chat_name", uiInfo.name);
                }
                // Only an IMVideoInfo body adds key_video_key.
                if (msg.body instanceof IMVideoInfo) {
                    b.putString("key_video_key", ((IMVideoInfo) msg.body).videoId);
                }
                b.putString("key_frag_type", "chatVideo");
                MsgManager.getInstance().startChatActivity(v.getContext(), b);
                break;
        }
    }


}
