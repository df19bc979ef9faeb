/*
 * A comment row that shows the commenter's name, an optional @-mention, the relative time and a
 * video thumbnail, and plays the comment's small video in place. initView binds a Comment and
 * stores its video URL as a view tag. A click on the cover or the player asks the
 * VideoMiniPlayListener to play; the PlayerView callbacks then either play a local copy,
 * downloading it first when none exists, or stop playback. Touches on the record button are
 * forwarded to a touch listener set from outside, with this row as the view. Player callbacks
 * bring back the cover and the play button when playback stops, completes or fails.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.listener.PlayerView;
import com.raltalix.qsapp.listener.VideoMiniPlayListener;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.VideoDownloadTask;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;

public class FcCommentItemView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, PlayerView {

    private Comment mComment;
    @BindView(R.id.name_view)
    TextView tv_name;
    @BindView(R.id.cover_view)
    ImageView coverView;
    @BindView(R.id.record_video)
    RingView record_video;
    @BindView(R.id.btn_small_video_1)
    View btnSmallVideo;
    @BindView(R.id.time_view)
    TextView tv_time;
    @Nullable
    @BindView(R.id.tv_at_name)
    TextView tv_at_name;
    @BindView(R.id.video_view)
    VideoPlayerView videplayer;
    private static final String TAG = FcCommentItemView.class.getSimpleName();
    @BindView(R.id.btn_play)
    ImageView btn_play_video;
    @BindView(R.id.mini_progress)
    ProgressBar mini_progress;
    @BindView(R.id.mini_solid)
    CommentRingView mini_solid;

    /**
     * Row index and position, passed to listener.isAllowPlaySmallVideo before playback starts.
     */
    private int mIndex;
    private int mPosition;
    private VideoMiniPlayListener listener;
    private VideoPlayerManager mPlayerManager;
    @Nullable
    @BindView(R.id.tv_record_hint)
    TextView hintView;
    @Nullable
    @BindView(R.id.layout_user_info)
    View user_info;
    private View.OnTouchListener mRecordListener;


    public FcCommentItemView(Context context) {
        super(context);
    }

    public FcCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with no parent, and the cast requires the layout's root element to be this class.
     */
    public static FcCommentItemView newInstance(Context context) {
        return (FcCommentItemView) LayoutInflater.from(context).inflate(R.layout.view_fc_comment_item, null);
    }

    public void setPlaySmallVideoListener(VideoMiniPlayListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayerManager(VideoPlayerManager videoPlayerManager) {
        mPlayerManager = videoPlayerManager;
    }

    public View getRecordView() {
        return btnSmallVideo;
    }

    public View getHintView() {
        return hintView;
    }

    public View getHideView() {
        return user_info;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public ImageView getBtn_play_video() {
        return btn_play_video;
    }

    public CommentRingView getMini_solid() {
        return mini_solid;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_view:
            case R.id.video_view:
                requestPlaySmallVideo();
                break;
        }
    }

    public void setOnRecordListener(OnTouchListener onRecordListener) {
        this.mRecordListener = onRecordListener;
    }

    private void requestPlaySmallVideo() {
        if (listener != null) {
            listener.playSmallVideo(this);
        }
    }

    public void initView(Comment comment, int index, int position) {
        mComment = comment;
        mIndex = index;
        mPosition = position;
        // A non-empty video URL shows the play button; without one a progress spinner shows
        // instead.
        if (!TextUtils.isEmpty(comment.videourl)) {
            btn_play_video.setVisibility(VISIBLE);
            mini_progress.setVisibility(INVISIBLE);
        } else {
            btn_play_video.setVisibility(INVISIBLE);
            mini_progress.setVisibility(VISIBLE);
        }

        ImageLoader.loadImage(coverView.getContext(), comment.thumburl, coverView);
        tv_name.setText(comment.getUsername());
        if (!StringUtils.isEmpty(comment.getAtuid())) {
            tv_at_name.setText("@" + comment.getAtusername());
            tv_at_name.setVisibility(VISIBLE);
        } else {
            tv_at_name.setVisibility(INVISIBLE);
        }
        // cts is compared with the current time in seconds, so TimeUtils gets the elapsed seconds:
        // now 1000 and cts 940 gives 60.
        String time = TimeUtils.showTime((System.currentTimeMillis() / 1000) - comment.cts);
        tv_time.setText(time);
        // getVideoTag reads this tag back as the key for the downloaded file.
        setTag(R.id.view_tag_video_url, comment.videourl);
        coverView.setOnClickListener(this);
        videplayer.setOnClickListener(this);
        // Record-button touches come to onTouch below, which hands them to mRecordListener.
        btnSmallVideo.setOnTouchListener(this);

        videplayer.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {

            @Override
            public void onErrorMainThread(int what, int extra) {
                // The player reset runs on the application's pool; the views are reset right away
                // on the main thread.
                HuLuApplication.poolExecute(new Runnable() {
                    @Override
                    public void run() {
                        videplayer.reset();
                    }
                });
                resetPlaybackViews();

            }

            @Override
            public void onVideoStoppedMainThread() {
                resetPlaybackViews();
            }

            @Override
            public void onVideoCompletionMainThread() {
                resetPlaybackViews();
            }

            // Once frames render, the cover hides and the ring shows at full progress.
            @Override
            public void onVideoRenderingStart() {
                super.onVideoRenderingStart();
                coverView.setVisibility(INVISIBLE);
                mini_solid.setVisibility(VISIBLE);
                mini_solid.setProgress(100);
            }

        });

    }

    /**
     * Puts the row back into its idle look: cover and play button visible, ring views hidden.
     */
    private void resetPlaybackViews() {
        coverView.setVisibility(VISIBLE);
        btn_play_video.setVisibility(VISIBLE);
        record_video.setVisibility(INVISIBLE);
        mini_solid.setVisibility(INVISIBLE);
    }

    public Comment getComment() {
        return mComment;
    }

    public void setComment(Comment comment) {
        mComment = comment;
    }

    /**
     * Posted to the view's message queue because it changes view visibility. An empty tag stops
     * it; otherwise it plays an existing local file or starts a download.
     */
    @Override
    public void onPlayAvailable(final String needPlayVideoKey) {
        post(new Runnable() {
            @Override
            public void run() {
                String myTag = getVideoTag();
                if (TextUtils.isEmpty(myTag)) {
                    return;
                }
                boolean copy = playIfDownloaded(myTag);
                if (!copy) {
                    downloadVideo(myTag);
                }
            }
        });
    }

    /**
     * Requires setVideoPlayerManager to have been called, since mPlayerManager is used without a
     * null check.
     */
    @Override
    public void onPlayShouldStop() {
        mPlayerManager.stopAnyPlayback();
        coverView.setVisibility(VISIBLE);
        btn_play_video.setVisibility(VISIBLE);
        mini_solid.setVisibility(INVISIBLE);
    }

    /**
     * Returns an empty string when the tag is missing or is not a String.
     */
    @Override
    public String getVideoTag() {
        Object videoUrl = getTag(R.id.view_tag_video_url);
        return videoUrl instanceof String ? (String) videoUrl : "";
    }

    private String visibilityToString(int visibility) {
        String text = "未知";
        switch (visibility) {
            case VISIBLE:
                text = "可见";
                break;
            case INVISIBLE:
                text = "不可见";
                break;
            case GONE:
                text = "Gone";
                break;
        }
        return text;
    }

    /**
     * The return value tells onPlayAvailable whether a download is still needed.
     */
    private boolean playIfDownloaded(String myTag) {
        File file = IMSDKManager.getInstance().getDownloadFile(myTag);
        boolean fileExist = file != null && file.exists();
        if (fileExist) {
            playLocalVideo(file.getAbsolutePath());
        }
        return fileExist;
    }

    /**
     * Does nothing until a player manager is set; otherwise it notifies the listener, swaps the
     * play button for the ring and plays the file.
     */
    private void playLocalVideo(String filePath) {
        if (mPlayerManager != null) {
            if (listener != null) {
                listener.isAllowPlaySmallVideo(mIndex, mPosition);
            }
            mini_progress.setVisibility(INVISIBLE);
            btn_play_video.setVisibility(INVISIBLE);
            record_video.setVisibility(VISIBLE);
            videplayer.setVisibility(VISIBLE);
            mPlayerManager.playNewVideo(new VideoMetaData(), videplayer, filePath);
        }
    }

    /**
     * Skips the download when FileUtils reports that the video already exists; on success the
     * callback tries playIfDownloaded again with the URL it gets back.
     */
    private void downloadVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        } else if (!FileUtils.isDecVideoExists(url)) {
            mini_progress.setVisibility(VISIBLE);
            btn_play_video.setVisibility(INVISIBLE);
            HuLuApplication.poolExecute(new VideoDownloadTask(url, new VideoDownloadTask.DownCallback() {
                @Override
                public void success(String path, String url) {
                    mini_progress.setVisibility(INVISIBLE);
                    btn_play_video.setVisibility(VISIBLE);
                    playIfDownloaded(url);
                }

                @Override
                public void progress(long total, long current, String url) {
                }

                @Override
                public void error(String msg, String url) {
                    mini_progress.setVisibility(INVISIBLE);
                    btn_play_video.setVisibility(VISIBLE);
                }
            }));
        }
    }

    /**
     * Receivers see this row, not the button, as the touched view; with no listener set, the event
     * is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mRecordListener != null ? mRecordListener.onTouch(this, event) : false;
    }

}
