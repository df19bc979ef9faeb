/*
 * Plays one recommended video for a given position. It shows the cover, downloads the video
 * through IMSDKManager when no local file exists, and plays the file at FileUtils.getDecVideoPath
 * through a VideoPlayerManager supplied by the host. The host must call initPlayerManager and
 * setCallback; the callback decides by position whether this page may play and is told when
 * playback completes. Playback starts from onResume or from onVideoEnabled after a download, and
 * both go through canPlayVideo. Download progress drives the ring view, and playback time drives a
 * bar whose maximum is set on prepare.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.service.VideoDownloadListener;
import com.raltalix.qsapp.main.view.FCRingView;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.sankuai.xm.im.download2.DownloadManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;

public class RecommendVideoPlayerFrag extends BaseFragment implements VideoDownloadListener{


    @BindView(R.id.iv_cover)
    ImageView mIvCover;

    /**
     * Read from the arguments in onInflated and null before that.
     */
    private RecommendVideo mVideo;

    @BindView(R.id.VideoPlayerView)
    VideoPlayerView mVideoPlayerView;

    /**
     * Supplied by the host through initPlayerManager; while it is null, playVideo only shows a
     * toast.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager;

    @BindView(R.id.progress_bar)
    FCRingView mProLoading;

    @BindView(R.id.pro_play)
    ProgressBar mProPlaying;

    /**
     * While unset, canPlayVideo is false, so nothing plays.
     */
    private RecommendVideoCallback mCallback;

    private int mPosition;


    public RecommendVideoPlayerFrag(){
        super();
    }

    /**
     * The position is handed back to the callback in isAllowPlay and onPlayFinish.
     */
    public static RecommendVideoPlayerFrag newInstance(RecommendVideo mVideo, int position) {
        Bundle args = new Bundle();
        args.putParcelable("video", mVideo);
        args.putInt("mPosition",position);
        RecommendVideoPlayerFrag fragment = new RecommendVideoPlayerFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public void initPlayerManager(VideoPlayerManager<MetaData> videoPlayerManager)
    {
        mVideoPlayerManager = videoPlayerManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One of the two entry points to playback; the other is onVideoEnabled after a download.
        if (canPlayVideo()) {
            startPlayVideo();
        }
    }


    /**
     * Any click on the bound id is treated as a back press on the activity.
     */
    @OnClick(2131624277)
    public void onClick(View v) {
        getActivity().onBackPressed();
    }


    @Override
    public void onDestroyView() {
        // Removes the listener under the same TAG key that startDownload registered it with.
        MsgManager.getInstance().removeVideoDownloadListener(TAG);

        // Null-checked because the bound view may already be gone.
        if(mVideoPlayerView != null) {
            mVideoPlayerView.setOnVideoStateChangedListener(null);
            mVideoPlayerView.removeMediaPlayerListener(mPlayerListener);
        }
        super.onDestroyView();
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // The arguments must hold "video"; onPrepareLoading is called here because it needs both
        // mVideo and the bound views.
        mVideo = getArguments().getParcelable("video");
        mPosition = getArguments().getInt("mPosition");

        onPrepareLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_recommend_vido_detail;
    }

    @Override
    protected void onPrepareLoading() {
        ImageLoader.loadImage(this, mVideo.thumb_url, mIvCover, false);

        // Playback time in milliseconds feeds the bar, whose maximum showPlayerReady sets to the
        // duration in the same unit.
        mVideoPlayerView.setOnVideoStateChangedListener(new MediaPlayerWrapper.VideoStateListener() {
            @Override
            public void onVideoPlayTimeChanged(int positionInMilliseconds) {
                mProPlaying.setProgress(positionInMilliseconds);
            }
        });
        mVideoPlayerView.addMediaPlayerListener(mPlayerListener);
    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public String getPage() {
        return null;
    }

    public void startPlayVideo()
    {
        // Returns early once the fragment is no longer attached.
        if(isDetached() || !isAdded())
        {
            return;
        }

        if(mVideo == null || TextUtils.isEmpty(mVideo.video_url))
        {
            showToast("数据异常，请重试");
            return;
        }
        String url = mVideo.video_url;
        // There are three cases: a file on disk plays at once, a running download is left to call
        // onVideoEnabled, and otherwise a new download starts.
        if (isVideoDownloaded(url)) {//视频处于已下载状态
            String decVideoPath = FileUtils.getDecVideoPath(url);
            playVideo(decVideoPath);
        } else if (!isDownloading3(url)) {//视频未开始下载,则开始下载
            startDownload(url);
        }
    }

    private boolean isVideoDownloaded(String url) {
        File srcVideoFile = IMSDKManager.getInstance().getDownloadFile(url);
        // A file object from the SDK counts only if it also exists on disk.
        if (srcVideoFile != null && srcVideoFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDownloading3(String url) {
        return DownloadManager.getInstance().isDownloading(url);
    }


    private boolean canPlayVideo()
    {
        // The callback null check comes first, so isAllowPlay is only called when a callback is
        // set.
        return mCallback!=null && mCallback.isAllowPlay(this.mPosition) && isAdded() && !isDetached() && isResumed() && isVisible();
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        // The listener is registered before the download starts, so no progress or completion
        // callback is missed.
        MsgManager.getInstance().registerVideoDownloadListener(TAG, this);
        mProLoading.setVisibility(View.VISIBLE);
        UIDownloadDescription uiDescription = new UIDownloadDescription(null, -1, null);
        IMSDKManager.getInstance().download(url, true, uiDescription);
    }

    public void setCallback(RecommendVideoCallback callback){
        this.mCallback = callback;
    }

    @Override
    public void onDownloadProgress(final String url, final int progress) {
        // Download callbacks may arrive off the main thread, so the UI update is posted with
        // runOnUiThread.
        if(isDetached())
        {
            return;
        }
        if (TextUtils.equals(url, mVideo.video_url)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProLoading != null) {
                        mProLoading.setProgress((int) (progress * 100));
                    }
                }
            });

        }


    }

    @Override
    public void onVideoEnabled(final String url) {
        // Also requires the user-visible hint and a URL matching this fragment's video, since the
        // listener hears about other downloads.
        if(canPlayVideo() && getUserVisibleHint() && TextUtils.equals(url, mVideo.video_url))
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playVideo(FileUtils.getDecVideoPath(url));
                }
            });
        }

    }

    private void playVideo(String path) {
        if (mVideoPlayerManager == null) {
            showToast("请初始化VideoPlayerManager");
            return;
        }

        // Checked again because the fragment's state may change between the download callback and
        // this posted call.
        if(canPlayVideo())
        {
            mVideoPlayerManager.playNewVideo(new VideoMetaData(), mVideoPlayerView, path);
        }
    }

    /**
     * Runs on prepare: it hides the loading ring and sets the bar's maximum to the duration so the
     * time updates fill it.
     */
    private void showPlayerReady(){
        mProLoading.setVisibility(View.INVISIBLE);
        mProPlaying.setMax(mVideoPlayerView.getDuration());
    }


    /**
     * Held in a field so onDestroyView removes the same instance that onPrepareLoading added.
     */
    private MediaPlayerWrapper.MainThreadMediaPlayerListener mPlayerListener = new MediaPlayerWrapper.MainThreadMediaPlayerListener() {

        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {

        }

        @Override
        public void onVideoPreparedMainThread() {
            showPlayerReady();
        }

        @Override
        public void onVideoCompletionMainThread() {
            // Reports completion with this page's position so the host can decide what plays next.
            if (mCallback != null) {
                mCallback.onPlayFinish(mPosition);
            }
        }

        @Override
        public void onErrorMainThread(int what, int extra) {

        }

        @Override
        public void onBufferingUpdateMainThread(int percent) {

        }

        @Override
        public void onVideoStoppedMainThread() {

        }

        @Override
        public void onVideoRenderingStart() {
            // The cover stays visible until the first frame renders.
            mIvCover.setVisibility(View.INVISIBLE);
        }

    };

    /**
     * Implemented by the host: isAllowPlay gates playback for a position and onPlayFinish reports
     * completion.
     */
    public interface RecommendVideoCallback{

        void onPlayFinish(int position);

        boolean isAllowPlay(int position);
    }
}
