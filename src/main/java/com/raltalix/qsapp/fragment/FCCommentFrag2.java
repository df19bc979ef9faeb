/*
 * Shows a list of comment messages on a circle post. Each row has a thumbnail, names, a relative
 * time and an optional comment video that is downloaded on demand and played inline. onInflated
 * builds the recycler view with a footer-capable wrapper adapter and calls fetchData(0). The
 * overridden refreshData and notifyDataSetChanged hooks post adapter updates and re-add the
 * load-more footer. Tapping a row's video area plays a cached file if one exists; otherwise it
 * queues a download whose callback plays the file only if it still matches currentVideoUrl. One
 * player manager is shared by every row; it is stopped when the fragment is hidden and reset when
 * its view is destroyed.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.VideoDownloadTask;
import com.raltalix.qsapp.view.FooterView;
import com.sankuai.xm.proto.im.custom.PIMCustomPOrCfcircle;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.HashSet;

public class FCCommentFrag2 extends FcHistoryMsgFrag {


    /**
     * URLs whose download is in flight. A URL stays here from task start until success or failure,
     * so repeat taps on the same row start no second task.
     */
    private HashSet loadTag = new HashSet();

    @BindView(R.id.interactionRecyclerView)
    protected RecyclerView mRecyclerView;

    private LinearLayoutManager interactionManager;

    private CommentAdapter mAdapter;
    private HeaderRecyclerViewAdapter headerAdapter;
    private FooterView footerLoadingView;


    /**
     * URL of the video last tapped in any row. Download callbacks compare against it, so tapping
     * another row before a download finishes keeps the earlier video from playing.
     */
    private String currentVideoUrl = "";

    public static FCCommentFrag2 newInstance(Bundle args) {
        FCCommentFrag2 fragment = new FCCommentFrag2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Kept from onCreateView so the adapter can inflate rows. It must be set before the first
     * onCreateViewHolder call.
     */
    private LayoutInflater mInflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater=inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // Must run before fetchData(0), because the refresh hooks dereference mAdapter,
        // headerAdapter and footerLoadingView, which getLastStamp creates.
        getLastStamp();
        fetchData(0);
    }
    @Override
    public String getPage() {
        return null;
    }

    @Override
    public void onNotVisible(@Nullable Bundle param) {
        super.onNotVisible(param);
        // Stops whichever row is playing when the fragment leaves view. onDestroyView goes further
        // and resets the player.
        mVideoPlayerManager.stopAnyPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoPlayerManager.resetMediaPlayer();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_history_info;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * Builds the list. It uses a vertical layout manager and wraps the comment adapter in a
     * HeaderRecyclerViewAdapter so a footer can be appended below the rows. The footer view loads
     * older entries when tapped.
     */
    private void getLastStamp() {
        interactionManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new CommentAdapter();
        headerAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(interactionManager);
        mRecyclerView.setAdapter(headerAdapter);
       	footerLoadingView = FooterView.newInstance(mRecyclerView);
        footerLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the footer before fetching so the same page cannot be requested twice by
                // repeated taps. notifyDataSetChanged and refreshData add it back.
                headerAdapter.removeFooter(footerLoadingView);
                onFetchMore(0);
            }
        });
    }

    @Override
    protected void notifyDataSetChanged() {
        // View.post runs the update on the UI thread, whichever thread calls this hook. Every call
        // re-adds the footer so older pages can keep loading.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                headerAdapter.addFooter(footerLoadingView);
            }
        });
    }

    @Override
    protected void refreshData() {
        // Posted for the same reason as notifyDataSetChanged: adapter changes must happen on the
        // UI thread.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the adapter's rows with the inherited mMsgList.
                mAdapter.setData(mMsgList);
                // Only a full first page can have older entries after it.
                if (mMsgList.size() >= IMSDKManager.QUERY_MESSAGE_COUT_A_TIME) {
                    headerAdapter.addFooter(footerLoadingView);
                }
            }
        });
    }

    /**
     * One manager serves every row. Its item-change callback is empty, so nothing here tracks the
     * current row beyond currentVideoUrl.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    /**
     * Passes the local file path to the shared manager, which plays it inside videoView. A fresh
     * VideoMetaData is supplied for each play.
     */
    private void playVideo(final VideoPlayerView videoView, String absolutePath) {
        mVideoPlayerManager.playNewVideo(new VideoMetaData(), videoView, absolutePath);
    }

    /**
     * Single view type adapter. Every row is a CommentViewHolder, and each item is cast to
     * UIMessage, so any other item type throws ClassCastException.
     */
    class CommentAdapter extends BaseAdapter2 {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCommentViewHolder((CommentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentViewHolder(parent, viewType);
        }

        public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = mInflater.inflate(R.layout.item_fc_history_comment, parent,
                    false);
            return new CommentViewHolder(view);
        }

        public void bindCommentViewHolder(CommentViewHolder holder, int position) {
            holder.bindData((UIMessage) getData(position));
        }
    }

    /**
     * Holds one row's views and video state. Holders are reused while scrolling, so bindData
     * overwrites videoUrl and data on each bind, while the player listener is registered only
     * once.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_view)
        VideoPlayerView videoView;
        @BindView(R.id.cover_view)
        ImageView coverView;
        @BindView(R.id.mini_progress)
        ProgressBar progressBar;
        @BindView(R.id.btn_play)
        ImageView btn_play_video;
        @BindView(R.id.name_view)
        TextView tv_name;
        @BindView(R.id.time_view)
        TextView tv_time;
        @Nullable
        @BindView(R.id.tv_at_name)
        TextView tv_at_name;
        @BindView(R.id.fc_cover_view)
        ImageView ivCoverView;
        private String videoUrl;
        private PIMCustomPOrCfcircle data;
        /**
         * Without this guard, every rebind of a recycled holder would stack another player
         * listener on videoView.
         */
        private boolean listenerAdded;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from message.body, which must be a PIMCustomPOrCfcircle. With a video URL,
         * the play button shows and the spinner hides. Without one, the play button hides and taps
         * on the video area do nothing.
         */
        public void bindData(final UIMessage message) {
            data = (PIMCustomPOrCfcircle) message.body;
            videoUrl = data.commentVideoUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                btn_play_video.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                btn_play_video.setVisibility(View.INVISIBLE);
            }
            // The cover is reset to visible on every bind, because a recycled holder may have
            // hidden it when its earlier video started rendering.
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(coverView.getContext(), data.commentThumbUrl, coverView);
            // fcThumbUrl goes into ivCoverView, a separate view from the comment's own cover.
            ImageLoader.loadImage(coverView.getContext(), data.fcThumbUrl, ivCoverView);
            tv_name.setText(data.username);
            if (!TextUtils.isEmpty(data.atusername)) {
                tv_at_name.setVisibility(View.VISIBLE);
                tv_at_name.setText("@" + data.atusername);
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout whether or not
                // there is an @ name.
                tv_at_name.setVisibility(View.INVISIBLE);
            }
            // Dividing currentTimeMillis by 1000 turns now into seconds, so data.cts must also be
            // in seconds. For a comment posted 90 seconds ago, showTime receives 90.
            String timeText = TimeUtils.showTime(System.currentTimeMillis() / 1000 - data.cts);
            tv_time.setText(timeText);

            // The listener only touches this holder's own views, which never change, so one
            // registration serves every later bind.
            if (listenerAdded) {
                return;
            }
            listenerAdded = true;
            videoView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {

                @Override
                public void onVideoCompletionMainThread() {
                    coverView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                    // videoView.reset() runs on a pool thread, away from the main thread that
                    // delivers this callback. The cover is shown again right away without waiting
                    // for the reset.
                    HuLuApplication.poolExecute(new Runnable() {
                        @Override
                        public void run() {
                            videoView.reset();
                        }
                    });

                    coverView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVideoStoppedMainThread() {
                    coverView.setVisibility(View.VISIBLE);
                }

                // The spinner and cover are hidden only when frames start drawing, so the
                // thumbnail stays until video is actually on screen.
                @Override
                public void onVideoRenderingStart() {
                    progressBar.setVisibility(View.INVISIBLE);
                    coverView.setVisibility(View.INVISIBLE);

                }


            });
        }

        /**
         * Taps on the cover and on the video view lead to the same action. Any other id is
         * ignored.
         */
        @OnClick({R.id.cover_view, R.id.video_view})
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
                case R.id.cover_view:
                    onVideoAreaClicked();
                    break;
                case R.id.video_view:
                    onVideoAreaClicked();
                    break;
            }
        }


        /**
         * Rows without a URL ignore taps. Otherwise this row becomes the current video before
         * playback or download starts, and the download callback depends on that.
         */
        private void onVideoAreaClicked() {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            currentVideoUrl = videoUrl;
            progressBar.setVisibility(View.VISIBLE);
            btn_play_video.setVisibility(View.INVISIBLE);
            // Play the cached file if present, otherwise download it first
            if (!playCachedVideo(videoView, videoUrl)) {
                downloadVideo(videoView, videoUrl);
            }

        }

        /**
         * Returns true and starts playback only when IMSDKManager already has a local file for
         * this URL. A null view, an empty URL, or a missing or nonexistent file all return false.
         */
        private boolean playCachedVideo(VideoPlayerView videoView, String videoUrl) {
            if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
                File file1 = IMSDKManager.getInstance().getDownloadFile(videoUrl);
                if (file1 != null && file1.exists()) {
                    playVideo(videoView, file1.getAbsolutePath());
                    return true;
                }
            }

            return false;
        }

        /**
         * Starts a download only when the URL is non-empty, FileUtils reports no decoded copy yet,
         * and no download for this URL is in flight.
         */
        private void downloadVideo(final VideoPlayerView videoView, final String url) {
            if (!TextUtils.isEmpty(url) && !FileUtils.isDecVideoExists(url) && !loadTag.contains(url)) {
                // The URL is marked before the task is queued, so a second tap during the download
                // is filtered out by the check above.
                loadTag.add(url);
                progressBar.setVisibility(View.VISIBLE);
                btn_play_video.setVisibility(View.INVISIBLE);
                L.i(TAG, "checkToDownload,url=" + url);
                HuLuApplication.poolExecute(new VideoDownloadTask(url, new VideoDownloadTask.DownCallback() {
                    @Override
                    public void success(String fileName, String urlKey) {
                        loadTag.remove(urlKey);
                        // Only the part after the last separator is compared. For example,
                        // .../a/clip.mp4 and .../b/clip.mp4 both give clip.mp4 and count as the
                        // same video.
                        String downKey = urlKey.substring(urlKey.lastIndexOf(File.separator) + 1);
                        String playKey = currentVideoUrl.substring(currentVideoUrl.lastIndexOf(File.separator) + 1);
                        L.i(TAG, "onVideoEnabled,url=" + urlKey + ",urlKey=" + downKey);
                        // Only play if the finished download is still the video the user asked for
                        if (TextUtils.equals(downKey, playKey)) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Plays through the cache lookup again, so playback starts only if the
                            // finished file is where IMSDKManager.getDownloadFile looks for it.
                            playCachedVideo(videoView, urlKey);
                        }
                    }

                    @Override
                    public void error(String msg, String url) {
                        // Clears the in-flight mark so a later tap can retry, then hides the
                        // spinner and restores the play button.
                        loadTag.remove(url);
                        L.i(TAG, "onVideoError,url=" + url + ",msg=" + msg);
                        progressBar.setVisibility(View.INVISIBLE);
                        btn_play_video.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void progress(long total, long current, String fileName) {

                    }
                }));
            }
        }

    }

}
