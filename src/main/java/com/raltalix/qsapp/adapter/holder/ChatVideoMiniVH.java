/*
 * Shows a chat message that carries several short videos as a two-column grid inside one chat row.
 * Each cell plays its video once the file is on disk, and a tap on a cell without a file requests
 * a download. The outer holder owns a nested RecyclerView, and that view's adapter sends creation,
 * binding, attach, detach and recycle to the cell holder. Actual playback goes through the shared
 * ChatAdapter (playVideoMini, onVideoMiniStop). onPlayAvailable lets the adapter ask the cell with
 * a given video id to start. Nothing appears until bindDatas supplies the message list.
 */
package com.raltalix.qsapp.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.listener.PlayerView;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.IMVideoMiniInfo;
import com.sankuai.xm.im.download2.DownloadManager;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChatVideoMiniVH extends BaseChatVH implements PlayerView {
    private String currentPlayingVideoKey;
    private VideoMiniAdapter mAdapter;

    /**
     * The grid adapter forwards each RecyclerView callback to a named helper below and casts the
     * holder to VideoMiniHolder. Its items are UIMessage objects whose body is an IMVideoMiniInfo.
     */
    class VideoMiniAdapter extends BaseAdapter2 {
        private LayoutInflater mInflater;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((VideoMiniHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            attachHolder((VideoMiniHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachHolder((VideoMiniHolder) holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((VideoMiniHolder) holder);
        }

        public VideoMiniAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public VideoMiniHolder createHolder(ViewGroup parent, int viewType) {
            return new VideoMiniHolder(mInflater.inflate(R.layout.item_msg_video_mini_single, parent, false));
        }

        public void bindHolder(VideoMiniHolder holder, int position) {
            VideoMiniHolder viewHolder = holder;
            // getData reads the list given to setData in bindDatas, and the cast assumes that
            // every entry is a UIMessage.
            UIMessage info = (UIMessage) getData(position);
            viewHolder.bindData(info);
        }

        public void detachHolder(VideoMiniHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // This only logs. The cell's playback is stopped on recycle, not on detach.
            L.i(ChatVideoMiniVH.this.TAG, "onViewDetachedFromWindow,stop play holder.info thumb url=" + holder.videoInfo.thumbUrl);
        }

        public void attachHolder(VideoMiniHolder holder) {
            super.onViewAttachedToWindow(holder);
            L.i(ChatVideoMiniVH.this.TAG, "onViewAttachedToWindow,start play holder.info thumb url=" + holder.videoInfo.thumbUrl);
            // Passing true tries muted autoplay as soon as the cell is attached, but playback
            // starts only if its file already exists locally.
            holder.checkToPlayVideo(true);
        }

        public void recycleHolder(VideoMiniHolder holder) {
            super.onViewRecycled(holder);
            L.w(ChatVideoMiniVH.this.TAG, "onViewRecycled,");
            // A recycled cell tells the chat adapter to stop mini playback and shows its cover
            // again.
            holder.releaseVideo();
        }
    }

    /**
     * One grid cell has a player view and a cover image that stays over it until the first frame
     * renders. It also has a loading overlay for while the video is unavailable. Its ring and
     * speaker views are handed to the chat adapter when the cell is tapped.
     */
    public class VideoMiniHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.smallVideoContainer)
        View videoContainer;

        @BindView(R.id.video_view)
        public VideoPlayerView videoView;

        @BindView(R.id.cover_view)
        ImageView coverView;

        @BindView(R.id.video_cover_un_prepared)
        View coverLoading;

        @BindView(R.id.mini_solid)
        CommentRingView mini_solid;

        @BindView(R.id.iv_mini_voice)
        ImageView iv_mini_voice;

        /**
         * Set in bindData. checkToPlayVideo reads videoId from it, so bindData must run before the
         * cell is attached.
         */
        private IMVideoMiniInfo videoInfo;
        private boolean isSending = false;

        /**
         * Holds the mute flag of the latest playVideo call, which is reapplied once the player
         * reports that it is prepared.
         */
        private boolean mute = true;

        public VideoMiniHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(UIMessage info) {
            String thumbUrl;
            String videoKey;
            boolean isLoading;
            // The cast assumes the message body is an IMVideoMiniInfo.
            videoInfo = (IMVideoMiniInfo) info.body;
            L.w(TAG, "bindData,info.body=" + videoInfo.toString());
            thumbUrl = videoInfo.thumbUrl;
            videoKey = videoInfo.videoId;
            videoView.setTag(R.id.view_tag_video_key, videoKey);
            isLoading = false;
            // For the user's own message, the overlay stays up until a thumbnail URL is known, and
            // the row's status is refreshed. For other senders, it stays up until the video file
            // exists on disk. Example: a received video with no local file gives isLoading = true.
            if (info.sender == IMSDKManager.getInstance().getUid()) {
                updateMsgStatus();
                if (TextUtils.isEmpty(videoInfo.thumbUrl)) {
                    isLoading = true;
                }
            } else {
                File videoFile = IMSDKManager.getInstance().getDownloadFile(videoKey);
                if (videoFile == null || !videoFile.exists()) {
                    isLoading = true;
                }
            }

            setupPlayerListener();
            switchLoading(isLoading);
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoader.loadImage(coverView.getContext(), thumbUrl, coverView);
            }
        }

        private void setupPlayerListener() {
            videoView.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                @Override
                public void onVideoSizeChangedMainThread(int width, int height) {
                    L.i(TAG, "onVideoSizeChangedMainThread,width=" + width + ",height=" + height);
                }

                // Applies the mute flag set by the last playVideo call once the media is ready.
                @Override
                public void onVideoPreparedMainThread() {
                    videoView.muteVideo(mute);
                }

                @Override
                public void onVideoCompletionMainThread() {
                    // On completion the video is muted, the cover is shown again and the chat
                    // adapter is told to stop, which returns the cell to its idle look.
                    videoView.muteVideo(true);
                    updateCoverVisibility(false);
                    stopMiniVideo();
                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                    updateCoverVisibility(false);
                    stopMiniVideo();
                }

                @Override
                public void onVideoStoppedMainThread() {

                }

                @Override
                public void onVideoRenderingStart() {
                    // The cover is hidden only when the first frame renders, so the still image
                    // stays up through preparation.
                    updateCoverVisibility(true);
                }

                @Override
                public void onBufferingUpdateMainThread(int percent) {

                }
            });
        }

        private void switchLoading(boolean isLoading) {
            L.i(TAG, "switchLoading,isLoading=" + isLoading);
            coverLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * The flag refers to the video: true hides the cover and false shows it.
         */
        private void updateCoverVisibility(boolean show) {
            coverView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }

        @Optional
        @OnClick({R.id.fail_view, R.id.video_view})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fail_view:
                    // Resends the message this whole row belongs to, identified by its msgUuid.
                    MsgManager.getInstance().resendMessage(msg.msgUuid);
                    break;
                case R.id.video_view:
                    // Marks the cover as selected and tells the chat adapter this cell is now
                    // active, passing it the player, speaker icon and ring views.
                    coverView.setSelected(true);
                    mChatAdapter.onVideoMiniActivatedChanged(videoView, iv_mini_voice, mini_solid);

                    // A tap plays with sound (mute false) when the file is on disk. Otherwise it
                    // requests a download, and it does nothing if the id is empty.
                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.videoId)
                            && !checkToPlayVideo(false)) {
                        downloadVideoIfNeeded(videoInfo.videoId);
                    }
                    break;
            }
        }

        private void releaseVideo() {
            L.i(TAG, "release");
            // Stops mini playback through the chat adapter and restores the cover.
            mChatAdapter.onVideoMiniStop();
            coverView.setVisibility(View.VISIBLE);
        }

        public void onVideoEnabled() {
            checkToPlayVideo(true);
        }

        /**
         * Returns true only when IMSDKManager has an existing file for this video id. In that case
         * the chat adapter is also asked to play the file's absolute path.
         */
        public boolean checkToPlayVideo(boolean mute) {
            L.i(TAG, "checkToPlayVideo,key=" + videoInfo.videoId);
            File videoFile = IMSDKManager.getInstance().getDownloadFile(videoInfo.videoId);
            if (videoFile != null && videoFile.exists()) {
                playVideo(videoFile.getAbsolutePath(), mute);
                return true;
            }
            return false;
        }


        private void stopMiniVideo() {
            mChatAdapter.onVideoMiniStop();
        }

        /**
         * The mute flag is stored before the hand-off so that onVideoPreparedMainThread can apply
         * it.
         */
        private void playVideo(String path, boolean mute) {
            this.mute = mute;
            mChatAdapter.playVideoMini(this, path, mute);
        }

    }

    @BindView(R.id.content_view)
    RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManger;

    @Override
    public void updateFileStatus(int fileStatus) {
        // Only logs the progress value.
        L.i(TAG, "updateMsgStatus,progress=" + fileStatus);
    }

    /**
     * Starts muted playback in the cell whose message has the given videoId. A null or empty id
     * selects position 0. Otherwise the list is scanned, and position stays -1 (nothing happens)
     * when no id matches. Example: ids [a, b, c] with videoId b give position 1.
     */
    @Override
    public void onPlayAvailable(@Nullable String videoId) {
        // Without a key the first item is enabled
        int position = 0;
        List<UIMessage> list = mAdapter.getDataList();
        if (!TextUtils.isEmpty(videoId)) {
            position = -1;
            for (int i = 0; i < list.size(); i++) {
                UIMessage uiMsg = list.get(i);
                IMVideoMiniInfo videoInfo = (IMVideoMiniInfo) uiMsg.body;
                if (TextUtils.equals(videoInfo.videoId, videoId)) {
                    position = i;
                    break;
                }
            }
        }
        L.i(TAG, "onVideoEnabled,position=" + position);
        if (position >= 0) {
            // findViewHolderForAdapterPosition yields null for cells that are not laid out, and
            // the instanceof check skips them.
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (vh instanceof VideoMiniHolder) {
                VideoMiniHolder viewHolder = (VideoMiniHolder) vh;
                viewHolder.onVideoEnabled();
            }
        }
    }


    @Override
    public void onPlayShouldStop() {
    }

    @Override
    public String getVideoTag() {
        return null;
    }


    /**
     * mRecyclerView must already be bound when super returns, because it is configured
     * immediately. The grid has 2 vertical columns, and its gaps come from dimension resources.
     */
    public ChatVideoMiniVH(View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
        mLayoutManger = new GridLayoutManager(itemView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        int horDemensionInPixel = itemView.getResources().getDimensionPixelSize(R.dimen.margin_chat_mini_horizontal);
        int verDemensionInPixel = itemView.getResources().getDimensionPixelSize(R.dimen.margin_chat_mini_vertical);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(2,
                horDemensionInPixel,
                verDemensionInPixel));
        mRecyclerView.setLayoutManager(mLayoutManger);
        mAdapter = new VideoMiniAdapter(itemView.getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds gaps between grid cells without adding space at the outer edges or above the first row.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacingHorizontal;
        private int spacingVertical;

        public SpacingItemDecoration(int spanCount, int spacingHorizontal, int spacingVertical) {
            this.spanCount = spanCount;
            this.spacingHorizontal = spacingHorizontal;
            this.spacingVertical = spacingVertical;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Splits the horizontal gap s so every column gives up the same total width. Column c
            // gets left = s*c/n and right = s - (c+1)*s/n. Example: n=2 and s=10 give column 0
            // left 0 and right 5, and column 1 left 5 and right 0, which is a 10 px gap between
            // them.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            outRect.left = spacingHorizontal * column / spanCount;
            outRect.right = spacingHorizontal - (column + 1) * spacingHorizontal / spanCount;

            outRect.top = 0;
            outRect.bottom = 0;
            // Only rows after the first get a top gap. Example: with 2 columns, positions 0 and 1
            // get 0 and position 2 gets spacingVertical.
            if (position >= spanCount) {
                outRect.top = spacingVertical;
            }
        }
    }

    /**
     * The first message drives the outer row's base bindData, and the full list feeds the grid. A
     * null or empty list hides both the row and the grid.
     */
    public void bindDatas(List<UIMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            itemView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            UIMessage holderInfo = messages.get(0);
            bindData(holderInfo);
            mAdapter.setData(messages);
        } else {
            L.e(TAG, "bindDatas,infos is empty");
            itemView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(UIMessage holderInfo) {
        super.bindData(holderInfo);
    }

    /**
     * Asks the file service for a download URL by key. It starts a download through IMSDKManager
     * unless the file already exists or that URL is already downloading. A failed request does
     * nothing.
     */
    private void downloadVideoIfNeeded(String key) {
        if (TextUtils.isEmpty(key)) {
            L.e(TAG, "checkToDownload,Key is empty");
            return;
        }
        File videoFile = IMSDKManager.getInstance().getDownloadFile(key);
        if (videoFile == null || !videoFile.exists()) {
            ServiceManager.fileService.getDownloadUrl(key).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    // download_url is read only when the response reports isOk.
                    if (response.body().isOk()) {
                        String downloadUrl = response.body().data.download_url;
                        boolean downloading = DownloadManager.getInstance().isDownloading(downloadUrl);

                        if (!downloading) {
                            UIDownloadDescription downloadDescription = new UIDownloadDescription(null, -1, null);
                            IMSDKManager.getInstance().download(downloadUrl, true, downloadDescription);
                        }
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {

                }
            });
        }
    }
}
