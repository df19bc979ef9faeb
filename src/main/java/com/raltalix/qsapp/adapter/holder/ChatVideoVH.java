/*
 * Shows a video chat message as a thumbnail with a play button, an upload progress ring and an eye
 * marker for a played receipt. bindData picks the thumbnail source, and updateFileStatus drives
 * the progress ring from a numeric status. Each message-state callback from the base holder calls
 * super, then sets the three indicators to a fixed combination. Tapping the content notifies
 * MsgManager and then opens the chat screen in video mode, with a bundle built from the message
 * fields.
 */
package com.raltalix.qsapp.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;

public class ChatVideoVH extends BaseChatVH {

    @BindView(R.id.content_view)
    ImageView coverView;
    @BindView(R.id.action_view)
    ImageView btnPlay;
    @BindView(R.id.layout_progress_bar)
    View layout_progress;
    @BindView(R.id.iv_eye_hint_played)// 眼睛回执图片，代表视频有没有播放
    View eyeForHintPlayed;
    @BindView(R.id.progress_bar)
    public NumberCircleProgressBar mProgressBar;

    public ChatVideoVH(View itemView, ChatAdapter adapter) {
        super(itemView, adapter);

    }

    @Override
    public void bindData(UIMessage uiMessage) {
        super.bindData(uiMessage);
        // A body that is not IMVideoInfo returns early, leaving the cover image and its visibility
        // as the recycled holder last had them.
        if (!(uiMessage.body instanceof IMVideoInfo)) {
            return;
        }
        IMVideoInfo info = (IMVideoInfo) uiMessage.body;
        String url = info.thumbUrl;
        // While sending, a locally cached thumbnail is used instead of the remote URL if that file
        // exists; otherwise thumbUrl is loaded.
        if (isSending && (new File(info.thumbCache).exists())) {
            url = info.thumbCache;
        }
        L.i(TAG,"msg.fileStatus="+msg.fileStatus);
        ImageLoader.loadImage(coverView.getContext(), url, coverView);
        coverView.setVisibility(View.VISIBLE);

    }

    @Override
    public void updateFileStatus(int mFileStatus) {
        // A status above 99 counts as finished: the play button is shown, the ring is set back to
        // 15 and its layout is hidden. A status from 16 to 99 is shown as progress; for example,
        // 40 hides play and shows the ring at 40. A status of 15 or less changes nothing.
        if (mFileStatus > 99) {
            btnPlay.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(15);
            layout_progress.setVisibility(View.INVISIBLE);
        } else if (mFileStatus > 15) {
            btnPlay.setVisibility(View.INVISIBLE);
            mProgressBar.setProgress(mFileStatus);
            layout_progress.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Read receipt: play is available and the eye marker is shown. Every other state callback
     * below hides the eye.
     */
    @Override
    protected void onMsgRead() {
        super.onMsgRead();
        btnPlay.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMsgPlayed() {
        super.onMsgPlayed();
        btnPlay.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    /**
     * The destroyed, send-failed, upload-failed and blacklisted states hide all three indicators.
     * Among these callbacks, only the sending state shows the progress ring.
     */
    @Override
    protected void onMsgDestroyed() {
        super.onMsgDestroyed();
        btnPlay.setVisibility(View.INVISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSendSuccess() {
        super.onMsgSendSuccess();
        btnPlay.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSendFail() {
        super.onMsgSendFail();
        btnPlay.setVisibility(View.INVISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSending() {
        super.onMsgSending();
        btnPlay.setVisibility(View.INVISIBLE);
        layout_progress.setVisibility(View.VISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSended() {
        super.onMsgSended();
        btnPlay.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onUploadFail() {
        super.onUploadFail();
        btnPlay.setVisibility(View.INVISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onUploadSuccess() {
        super.onUploadSuccess();
        btnPlay.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAddedToBlacklist() {
        super.onAddedToBlacklist();
        btnPlay.setVisibility(View.INVISIBLE);
        layout_progress.setVisibility(View.INVISIBLE);
        eyeForHintPlayed.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onClickContentView(View v) {

        // The click is reported with the message uuid before the chat screen is opened.
        MsgManager.getInstance().notifyCustomMsgClick(msg.msgUuid);
        Context context = v.getContext();
        openVideoChat(context);
    }

    private void openVideoChat(Context context) {
        // Carries the chat id, the chat type, the showAvatar and toName values, the video id when
        // present, and the fragment type chatVideo.
        Bundle bundle = new Bundle();
        // 2 = group chat, 1 = one-to-one chat
        int chatType = msg.isGroup ? 2 : 1;

        bundle.putLong("key_chat_id", msg.chatId);
        bundle.putShort("key_chat_type", (short) chatType);
        bundle.putString("key_chat_avatar", showAvatar);
        bundle.putString("key_chat_name", toName);

        // The video key is added only for an IMVideoInfo body; any other body leaves key_video_key
        // out of the bundle.
        if (msg.body instanceof IMVideoInfo) {
            IMVideoInfo videoInfo = (IMVideoInfo) msg.body;
            bundle.putString("key_video_key", videoInfo.videoId);
        }
        bundle.putString("key_frag_type", "chatVideo");

        MsgManager.getInstance().startChatActivity(context, bundle);
    }
}
