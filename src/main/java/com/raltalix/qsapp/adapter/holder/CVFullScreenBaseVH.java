/*
 * Base holder for chat video messages that play inline in a container. bindData reads the video
 * info, sets the snap flag and thumbnail source, then calls updateMsgStatus, which drives the
 * status callbacks. Those callbacks switch the snap placeholder, play button, hint text and
 * progress layout. Upload progress arrives through updateFileStatus. intMediaListener2 attaches
 * playback, and its UI events show or hide the cover, play button and hidden-info image; when a
 * one-time video finishes, it is marked destroyed and its decrypted file deleted. isSnap and
 * videoInfo are set by bindData, and the other methods assume it ran first.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.camera.camerautil.ViewTransformUtil;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.main.view.NumberCircleProgressBar;
import com.raltalix.qsapp.upload.VideoUploadManager;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.VideoUtils;
import com.sankuai.xm.im.IMVideoInfo;
import com.shuyu.gsyvideoplayer.listener.VideoUiChangeListerer;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

import java.io.File;

/**
 * 聊天详情中在视频容器里播放视频消息的基类
 */

public abstract class CVFullScreenBaseVH extends BaseChatDetailVH {
    /**
     * Uses the runtime subclass name, so log lines name the concrete holder.
     */
    public final String TAG=getClass().getSimpleName();
    @BindView(R.id.cover_view)
    protected ImageView coverView;
    @BindView(R.id.tv_hint_once_video)
    @Nullable
    protected TextView tvHint;
    @BindView(R.id.iv_hint_once_video)
    @Nullable
    protected View ivHint;
    @BindView(R.id.layout_progress_bar)
    protected View layout_progress;
    @BindView(R.id.progress_bar)
    protected NumberCircleProgressBar mProgressBar;
    @BindView(R.id.container_of_video_player)
    public FrameLayout videoContainer;
    @BindView(R.id.btn_play)
    @Nullable
    protected View btnPlay;
    @BindView(R.id.snap_view)
    @Nullable
    protected LinearLayout snapView;
    @Nullable
    @BindView(R.id.tv_add_friend_video)
    protected View addFriend;//添加好友的按钮
    /**
     * Set in bindData: the local thumbnail cache while sending if the file exists, else the remote
     * URL.
     */
    protected String thumbUrl;
    /**
     * True for video type "1". Every status handler uses it to choose between the snap-placeholder
     * branch and the play-button branch.
     */
    public boolean isSnap = false;
    @BindView(R.id.iv_tx)
    @Nullable
    public ImageView iv_tx; //隐信息的图片

    public IMVideoInfo videoInfo;
    public CVFullScreenBaseVH(View itemView, ChatDetailAdapter adapter) {
        super(itemView, adapter);
    }

    @OnClick({R.id.snap_view, R.id.btn_play, R.id.tv_add_friend_video})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snap_view:
            case R.id.btn_play:
                mAdapter.onContentClicked(this);
                break;
            case R.id.tv_add_friend_video:
                mAdapter.addFriend(String.valueOf(msg.chatId), this);// 添加好友
                break;
        }
    }

    public void changeView() {
        if (addFriend != null) {
            addFriend.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Retries only while the message is still marked sending and carries a video body. It restarts
     * the upload with the same message and body, then shows the sending UI at once.
     */
    @Override
    protected void onClickFailView(View v) {
        if (isSending && msg.body instanceof IMVideoInfo) {
            VideoUploadManager.getInstance().retryTask(msg, (IMVideoInfo) msg.body);
            onMsgSending();
        }
    }

    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);
        videoInfo = (IMVideoInfo) msg.body;
        // type must be non-null here because equals is called on it.
        isSnap = videoInfo.type.equals("1");
        thumbUrl = videoInfo.thumbUrl;
        if (isSending && !TextUtils.isEmpty(videoInfo.thumbCache) && new File(videoInfo.thumbCache).exists())
            thumbUrl = videoInfo.thumbCache;
        // Runs after isSnap is set, since the status callbacks it leads to branch on isSnap.
        updateMsgStatus();

        // 非群聊、非发送中且好友状态为 7 时显示添加好友按钮，否则隐藏
        if (!isGroup && (!isSending) && ((mAdapter).getFriendStatus() == 7)) {
            if (addFriend != null) {
                addFriend.setVisibility(View.VISIBLE);
            }
        } else {
            if (addFriend != null) {
                addFriend.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads hidden info from the video file through VideoUtils. A non-empty result is decoded to a
     * bitmap and shown; an empty one hides the image. A failed read changes nothing, and a layout
     * without iv_tx makes this a no-op.
     */
    public void showTextImg(String filePath){

        if (iv_tx != null){
            VideoUtils.showVideoText(iv_tx, filePath, new VideoUtils.onReadVideoInfoListener() {
                @Override
                public void onReadSuccess(ImageView imageView,String stringImage) {
                    if(!TextUtils.isEmpty(stringImage)){   //含有隐信息

                        L.i(TAG , "have bitmap");
                        imageView.setImageBitmap(ViewTransformUtil.stringtoBit(stringImage));
                        imageView.setVisibility(View.VISIBLE);
                    }else{   //不含有隐信息

                        L.i(TAG,"no have bitmap");
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onReadFail() {
                }
            });
        }
    }


    /**
     * Progress of 15 or less changes nothing. Between 16 and 99, the snap or play entry is hidden
     * and the bar shows the value (50 shows 50). Above 99, the entry is shown again, the bar is
     * reset to 15 and the progress layout is hidden.
     */
    @Override
    public void updateFileStatus(int progress) {
        L.i(TAG,"updateFileStatus,progress="+progress);
        if (progress > 99 ) {
            if (isSnap) {
                if (snapView!=null){
                    snapView.setVisibility(View.VISIBLE);
                }
            }else {
                if (btnPlay!=null){
                    btnPlay.setVisibility(View.VISIBLE);
                }
            }
           // Resets to 15, the same value at or below which progress updates are ignored.
           mProgressBar.setProgress(15);
           layout_progress.setVisibility(View.INVISIBLE);
        } else {
            if (progress > 15 ){
                if (isSnap) {
                    if (snapView!=null){
                        snapView.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if (btnPlay!=null){
                        btnPlay.setVisibility(View.INVISIBLE);
                    }
                }
                mProgressBar.setProgress(progress);
                layout_progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the changes to the UI thread, as Android requires for view updates. A snap video shows
     * the received hint with the icon unselected; otherwise the play button is shown.
     */
    @Override
    public void onMsgRead() {
        super.onMsgRead();
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSnap ) {
                    // snapView, tvHint and ivHint are used without null checks in snap branches,
                    // so layouts used for snap messages must contain them.
                    snapView.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.warn_once_video_received);
                    ivHint.setSelected(false);
                }else {
                    btnPlay.setVisibility(View.VISIBLE);
                }
                layout_progress.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * A played snap video shows the destroyed hint with the icon selected; a normal video keeps
     * its play button visible.
     */
    @Override
    protected void onMsgPlayed() {
        super.onMsgPlayed();
        if (isSnap ) {
            snapView.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.warn_video_destroyed);
            ivHint.setSelected(true);
        }else {
            btnPlay.setVisibility(View.VISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike onMsgPlayed, a deleted normal video hides its play button, and any fail view is
     * hidden too.
     */
    protected void onMsgDeleted() {
        L.i(TAG, "onMsgDeleted");
        if (failView != null) {
            failView.setVisibility(View.INVISIBLE);
        }
        if (isSnap ) {
            snapView.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.warn_video_destroyed);
            ivHint.setSelected(true);
        }else {
            btnPlay.setVisibility(View.INVISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMsgSendSuccess() {
        super.onMsgSendSuccess();
        if (isSnap ) {
            tvHint.setText(R.string.warn_once_video_send);
            ivHint.setSelected(true);
            snapView.setVisibility(View.VISIBLE);
        }else {
            btnPlay.setVisibility(View.VISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * On failure, neither the snap placeholder nor the play button is shown, only the fail
     * handling from the base class.
     */
    @Override
    protected void onMsgSendFail() {
        super.onMsgSendFail();
        if (isSnap ) {
            tvHint.setText(R.string.warn_once_video_send);
            ivHint.setSelected(true);
            snapView.setVisibility(View.INVISIBLE);
        }else {
            btnPlay.setVisibility(View.INVISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the snap or play entry and shows the progress layout until a later status or progress
     * update replaces it.
     */
    @Override
    protected void onMsgSending() {
        super.onMsgSending();
        if (isSnap ) {
            snapView.setVisibility(View.INVISIBLE);
            tvHint.setText(R.string.warn_once_video_send);
            ivHint.setSelected(true);
        }else {
            btnPlay.setVisibility(View.INVISIBLE);
        }
        layout_progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMsgSended() {
        super.onMsgSended();
        if (isSnap ) {
            snapView.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.warn_once_video_send);
            ivHint.setSelected(true);
        }else {
            btnPlay.setVisibility(View.VISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }


    /**
     * A blocked snap video stays visible with the send hint; a normal video loses its play button.
     */
    @Override
    protected void onAddedToBlacklist() {
        super.onAddedToBlacklist();
        if (isSnap ) {
            snapView.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.warn_once_video_send);
            ivHint.setSelected(true);
        }else {
            btnPlay.setVisibility(View.INVISIBLE);
        }
        layout_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers a player at this holder's adapter position, with the given path and the container.
     * UI codes 1, 4 and 8 restore the cover and play button and hide the hidden-info image. Code 9
     * hides the cover and play button, hides the snap hints, and loads hidden info. Code 7 runs
     * completion handling. Other codes are only logged.
     */
    public void intMediaListener2(ListVideoUtil videoUtil,final  String decVideoPath) {

        videoUtil.addVideoPlayer(getAdapterPosition(), decVideoPath, videoContainer, new VideoUiChangeListerer() {
            @Override
            public void onVideoUiChange(int type) {
                L.i("CVFullScreenBaseVH", "status-->" + type);
                switch (type) {
                    case 1:
                    case 4:
                    case 8:
                        if (coverView != null) {
                            coverView.setVisibility(View.VISIBLE);
                        }
                        if (btnPlay!=null){
                            btnPlay.setVisibility(View.VISIBLE);
                        }
                        if (iv_tx!=null){
                            iv_tx.setVisibility(View.INVISIBLE);
                        }

                        break;
                    case 9:
                        if (coverView != null) {
                            coverView.setVisibility(View.INVISIBLE);
                        }
                        if (btnPlay !=null){
                            btnPlay.setVisibility(View.INVISIBLE);
                        }
                        if (isSnap){
                            ivHint.setVisibility(View.INVISIBLE);
                            tvHint.setVisibility(View.INVISIBLE);
                        }else {
                            btnPlay.setVisibility(View.INVISIBLE);
                        }
                        // The hidden info is read from the decrypted path looked up by video id,
                        // not from the decVideoPath argument.
                        showTextImg(FileUtils.getDecVideoPath(videoInfo.videoId));
                        break;
                    case 7:
                        handleVideoCompletion();
                        break;
                }
            }
        });
    }

    /**
     * Tells the adapter first, then restores the cover and clears any shown hidden image; resource
     * 0 removes its drawable. A one-time video then shows the destroyed hint, gets status 11 on
     * the in-memory message and has its decrypted file deleted. A normal video gets its play
     * button back.
     */
    private void handleVideoCompletion(){
        mAdapter.onVideoCompletion(this);
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (iv_tx!=null && iv_tx.getVisibility() == View.VISIBLE){
            iv_tx.setVisibility(View.INVISIBLE);
            iv_tx.setImageResource(0);
        }
        if (videoInfo.type.equals("1")) {
            ivHint.setSelected(true);
            ivHint.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.warn_video_destroyed);
            tvHint.setVisibility(View.VISIBLE);
            msg.msgStatus=11;
            FileUtils.deleteFile(FileUtils.getDecVideoPath(videoInfo.videoId));
        }else {
            if (btnPlay != null){
                btnPlay.setVisibility(View.VISIBLE);
            }
        }

    }
}
