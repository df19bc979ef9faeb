/*
 * Shows the video comments of one friend-circle post as a list of rows, each with a cover image,
 * name, relative time and a button for recording a reply video. setData stores the post and either
 * refreshes the list at once or, before the view is bound, marks a pending refresh that onInflated
 * runs. Further pages are fetched by tapping a footer and appended using the last comment id as
 * the cursor. Tapping a row plays its video from the local cache or downloads it first, through a
 * single player manager. Holding the record button routes touches to the root CommentLayout, which
 * has this fragment as its TabUpListener; onTabUp then hands the recorded file and a new Comment
 * to the callback.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.listener.TabUpListener;
import com.raltalix.qsapp.main.view.CommentRingView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.utils.VideoDownloadTask;
import com.raltalix.qsapp.view.CommentLayout;
import com.raltalix.qsapp.view.FooterView;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 好友圈-小判
 */

@Deprecated
public class FCCommentFrag extends BaseFragment implements TabUpListener{

    private String TAG = FCCommentFrag.class.getSimpleName();

    /**
     * The post being shown. Its commentlist is the list the adapter displays, and fetched pages
     * are appended to it.
     */
    private FriendCircle mData;


    public static FCCommentFrag newInstance() {
        return new FCCommentFrag();
    }

    /**
     * Saved here so the adapter can inflate rows. Row creation relies on this being set before the
     * list asks for any row.
     */
    private LayoutInflater mInflater;

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_info;
    }

    @Override
    protected void onPrepareLoading() {
    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * Receives the finished recording in onTabUp. While null, a recording that should be sent is
     * dropped.
     */
    private FcVideoPlayerFrag.FcVideoInteractCallback mCallback;

    public void setCallback(FcVideoPlayerFrag.FcVideoInteractCallback callback) {
        mCallback = callback;
    }

    /**
     * Id of the post being shown. fetchComments compares it on reply to notice that a different
     * post was set during the request.
     */
    private long msgId;
    /**
     * Paging cursor passed to getCommentList together with msgId. It is moved to the last comment
     * of each received page.
     */
    private long commentId;

    @BindView(R.id.interactionRecyclerView)
    protected RecyclerView interactionRecyclerView;
    private CommentAdapter mAdapter;
    private HeaderRecyclerViewAdapter headerAdapter;
    private LinearLayoutManager interactionManager;
    private FooterView footerLoadingView;

    /**
     * The comment adapter is wrapped in a header adapter so a "load more" footer can be added and
     * removed. The footer removes itself before fetching, so it cannot be tapped again while a
     * request is open. handleCommentPage adds it back only if there are more comments, and a
     * failed request adds it back so the tap can be retried.
     */
    private void initViews() {
        interactionManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new CommentAdapter();
        headerAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        interactionRecyclerView.setLayoutManager(interactionManager);
        interactionRecyclerView.setAdapter(headerAdapter);

        // One footer instance is created and reused, so addFooter and removeFooter always toggle
        // the same view.
        footerLoadingView = FooterView.newInstance(interactionRecyclerView);
        footerLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerAdapter.removeFooter(footerLoadingView);
                loadMoreComments();
            }
        });

    }

    @BindView(R.id.root_view)
    protected CommentLayout commentLayout;

    /**
     * Button whose touch gesture is being routed to commentLayout. It is set on the first accepted
     * touch and cleared when onTabUp sends.
     */
    private View currentRecordView;

    @BindView(R.id.ll_empty_hint)
    LinearLayout llEmptyHint;
    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // The views must be set up before refreshComments can use the adapters and the empty hint,
        // so the pending refresh runs after initViews.
        initViews();
        commentLayout.setListener(this);

        L.i(TAG, "onInflated:");

        // State -1 means setData arrived before the view existed. The stored post is shown now.
        if (mState == -1) {
            refreshComments();
        }

        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // From this point on, setData refreshes immediately instead of deferring.
        mState = 1;

    }


    /**
     * headerAdapter is null until initViews, so an event before the view exists is ignored. A full
     * notify rebinds every row, which reads the user names again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        /**
         * 用户信息变动
         */
        if (event.equals("event_update_users")) {
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNotVisible(@Nullable Bundle args) {
        super.onNotVisible(args);
        // Hiding the page stops whatever the shared player is playing.
        mVideoPlayerManager.stopAnyPlayback();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onInflated. The player manager is reset after the views it
        // drew into are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        mVideoPlayerManager.resetMediaPlayer();
    }

    /**
     * Null data is ignored. An empty or null comment list leaves commentId at its previous value.
     * Until the view exists (state 0 or -1) the refresh is deferred by marking it -1; otherwise it
     * refreshes now.
     */
    public void setData(FriendCircle data) {
        mData = data;
        if (mData != null) {
            msgId = data._id;
            List<Comment> commentlist = mData.commentlist;
            if (commentlist != null && !commentlist.isEmpty()) {
                // The last comment's id becomes the cursor. For example, ids 5, 9 and 12 give
                // commentId 12.
                commentId = commentlist.get(commentlist.size() - 1)._id;
            }

            if (mState != 1) {
                mState = -1;
            } else {
                refreshComments();
            }
        }
    }

    /**
     * setData sets -1 while the view is missing. onInflated then runs the refresh and sets 1,
     * after which setData refreshes immediately.
     */
    private int mState = 0;// 0-初始，-1-有数据待刷新，1-视图已创建

    /**
     * Expects the views to be bound. A null commentlist is replaced by an empty one. The footer
     * follows iscommentmore.
     */
    private void refreshComments() {
        // With no post set, nothing changes.
        if (mData != null) {
            if (mData.commentlist == null) {
                mData.commentlist = new ArrayList<>();
            }
            // The empty hint is set only here. Appending a page in handleCommentPage does not
            // change it.
            if (mData.commentlist.size() == 0) {
                llEmptyHint.setVisibility(View.VISIBLE);
            } else {
                llEmptyHint.setVisibility(View.GONE);
            }
            mAdapter.setData(mData.commentlist);
            mAdapter.notifyDataSetChanged();

            if (mData.iscommentmore) {
                headerAdapter.addFooter(footerLoadingView);
            } else {
                headerAdapter.removeFooter(footerLoadingView);
            }
        }
    }

    private void loadMoreComments() {
        fetchComments();
    }


    /**
     * Every row uses the same layout, and the viewType argument is not consulted. Binding casts
     * the item at the position to Comment.
     */
    class CommentAdapter extends BaseAdapter2 {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindViewHolder((CommentViewHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
            return createCommentViewHolder(group, i);
        }

        public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_fc_video_mini, parent, false);
            return new CommentViewHolder(view);
        }

        public void bindViewHolder(CommentViewHolder holder, int position) {
            holder.bindData((Comment) getData(position));
        }

    }

    /**
     * Holds one row's views. data and videoUrl track the comment most recently bound, because a
     * row view is reused for other positions.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private Comment data;

        private String videoUrl;

        /**
         * Makes sure the player listener is added only once per holder, even though bindData runs
         * on every reuse.
         */
        private boolean playerListenerAdded;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields and the onClick and onTouch handlers. The required views
            // must exist in the inflated layout.
            ButterKnife.bind(this, itemView);

        }

        @BindView(R.id.btn_small_video)
        View btnSmallVideo;

        @BindView(R.id.layout_user_info)
        View layout_user_info;

        @BindView(R.id.tv_record_hint)
        View tv_record_hint;

        @BindView(R.id.mini_solid)
        CommentRingView mini_solid;

        @BindView(R.id.video_view)
        VideoPlayerView videoView;

        @BindView(R.id.mini_progress)
        ProgressBar progressBar;

        @BindView(R.id.cover_view)
        ImageView coverView;

        @BindView(R.id.btn_play)
        ImageView btn_play_video;

        @BindView(R.id.name_view)
        TextView tv_name;

        @BindView(R.id.time_view)
        TextView tv_time;

        @BindView(R.id.record_video)
        RingView recordVideo;

        /**
         * The only optional binding in this holder. All other fields are required lookups.
         */
        @Nullable
        @BindView(R.id.tv_at_name)
        TextView tv_at_name;

        /**
         * Resets every per-comment part of a reused row: play button, cover, name, @-name, time
         * and the tags on the record button. The player listener part after the tags runs only on
         * the first bind.
         */
        public void bindData(Comment data) {
            this.data = data;

            videoUrl = data.videourl;

            // Rows without a video URL hide the play button. In that case the progress bar keeps
            // whatever visibility it had.
            if (!TextUtils.isEmpty(data.videourl)) {
                btn_play_video.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                btn_play_video.setVisibility(View.INVISIBLE);
            }

            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(coverView.getContext(), data.thumburl, coverView);
            tv_name.setText(data.getUsername());
            if (!StringUtils.isEmpty(data.getAtuid())) {
                tv_at_name.setText("@" + data.getAtusername());
                tv_at_name.setVisibility(View.VISIBLE);
            } else {
                tv_at_name.setVisibility(View.INVISIBLE);
            }

            // cts is treated as seconds. For example, a current time of 1000 s and cts 940 pass 60
            // seconds to showTime.
            String ts = TimeUtils.showTime((System.currentTimeMillis() / 1000) - data.cts);
            tv_time.setText(ts);

            // These tags attach this comment's theme, id, user id and name to the record button.
            // They are refreshed on every bind, so a reused row carries the current comment.
            btnSmallVideo.setTag(R.id.view_tag_theme_id, data.themeid);
            btnSmallVideo.setTag(R.id.view_tag_msg_id, data._id);
            btnSmallVideo.setTag(R.id.view_tag_at_uid, data.uid);
            btnSmallVideo.setTag(R.id.view_tag_at_username, data.getUsername());

            // The listener only touches this holder's views, so it remains correct after rebinding
            // and is not added again.
            if (playerListenerAdded) {
                return;
            }
            playerListenerAdded = true;
            videoView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {

                @Override
                public void onVideoCompletionMainThread() {
                    //播放完成显示封面
                    coverView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                    // The player reset is handed to the background pool. The cover is shown at
                    // once without waiting for the reset.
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
                    L.w(TAG, "onVideoStoppedMainThread--" + itemView.getTag(R.id.view_tag_video_url));
                    coverView.setVisibility(View.VISIBLE);
                }

                // Once frames start rendering, the cover, progress bar and recording ring are
                // hidden so the video is visible.
                @Override
                public void onVideoRenderingStart() {
                    progressBar.setVisibility(View.INVISIBLE);
                    recordVideo.setVisibility(View.INVISIBLE);
                    coverView.setVisibility(View.INVISIBLE);
                }
            });
        }

        /**
         * Touches on the button already recording go straight to commentLayout. A new button first
         * needs camera and microphone permission; without either, a toast is shown and the touch
         * is consumed. Otherwise this row becomes the recording target: its hint and user-info
         * views are handed to commentLayout, and its comment is kept for onTabUp. Views with any
         * other id return false.
         */
        @OnTouch(R.id.btn_small_video)
        public boolean onTouch(View view, MotionEvent ev) {
            boolean isTouched = true;
            // Compares button instances, so later events of the same gesture skip the permission
            // check and setup.
            if (currentRecordView != null && currentRecordView == view) {
                isTouched = commentLayout.onTouch(view, ev);
            } else if (view.getId() == R.id.btn_small_video) {
                if (!PermissionUtils.hasSelfPermissions(LibApp.getAppContext(), Manifest.permission.CAMERA)
                        || !PermissionUtils.hasSelfPermissions(LibApp.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                    ToastUtils.showToast(LibApp.getAppContext().getResources().getString(R.string.permission_record_denied));
                    // Returning true consumes the gesture, so no recording starts.
                    return true;
                }
                currentRecordView = view;
                currentCommentData = data;
                commentLayout.setCurrentRecordHintView(tv_record_hint);
                commentLayout.setCurrentHideView(layout_user_info);
                isTouched = commentLayout.onTouch(view, ev);
            } else {
                isTouched = false;
            }

            return isTouched;
        }

        @OnClick({R.id.cover_view, R.id.video_view})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cover_view:
                case R.id.video_view:
                    // Rows without a URL ignore taps.
                    if (TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                    // Records the latest tapped video, so a download that finishes for an earlier
                    // tap does not start playback.
                    currentVideoUrl = videoUrl;
                    progressBar.setVisibility(View.VISIBLE);
                    btn_play_video.setVisibility(View.INVISIBLE);
                    recordVideo.setVisibility(View.VISIBLE);
                    // A cached file plays at once. Only a cache miss starts a download.
                    if (!tryPlayCached(videoView, videoUrl)) {
                        downloadAndPlay(videoView, videoUrl);
                    }
                    break;
                default:
                    break;

            }
        }

        /**
         * Asks IMSDKManager for the local file of the URL. Returns true only when that file exists
         * and playback was started.
         */
        private boolean tryPlayCached(VideoPlayerView videoView, String videoUrl) {
            boolean hasCached = false;
            if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
                File file = IMSDKManager.getInstance().getDownloadFile(videoUrl);
                if (file != null && file.exists()) {

                    hasCached = true;
                    playVideo(videoView, file.getAbsolutePath());
                }
            }

            return hasCached;
        }

        private void downloadAndPlay(final VideoPlayerView videoView, final String videoUrl) {
            // Skips the download when the URL is empty, when FileUtils.isDecVideoExists reports
            // true, or when loadTag already holds the URL. The last check keeps repeated taps from
            // starting parallel downloads.
            if (!TextUtils.isEmpty(videoUrl)
                    && !FileUtils.isDecVideoExists(videoUrl) && !loadTag.contains(videoUrl)) {
                loadTag.add(videoUrl);
                progressBar.setVisibility(View.VISIBLE);
                btn_play_video.setVisibility(View.INVISIBLE);
                L.i(TAG, "checkToDownload,url=" + videoUrl);

                HuLuApplication.poolExecute(new VideoDownloadTask(videoUrl, new VideoDownloadTask.DownCallback() {
                    @Override
                    public void success(String filePath, String videoUrl) {
                        loadTag.remove(videoUrl);
                        // Only the part after the last separator is compared. For example,
                        // .../a/clip.mp4 and .../b/clip.mp4 both give clip.mp4 and count as the
                        // same video.
                        String urkKey = videoUrl.substring(videoUrl.lastIndexOf(File.separator) + 1);
                        String currentUrlKey = currentVideoUrl.substring(currentVideoUrl.lastIndexOf(File.separator) + 1);

                        L.i(TAG, "onVideoEnabled,url=" + videoUrl + ",urlKey=" + urkKey);

                        // If another video was tapped in the meantime, the file stays downloaded
                        // but is not played.
                        if (TextUtils.equals(urkKey, currentUrlKey)) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Playback goes through tryPlayCached, so it starts only if
                            // getDownloadFile now finds the file.
                            tryPlayCached(videoView, videoUrl);
                        }
                    }

                    @Override
                    public void progress(long total, long current, String url) {

                    }

                    @Override
                    public void error(String message, String url) {
                        // Clearing the entry lets a later tap retry the download.
                        loadTag.remove(url);
                        progressBar.setVisibility(View.INVISIBLE);
                        btn_play_video.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }

    }

    /**
     * Comment of the row whose button started the current recording. onTabUp reads it to address
     * the reply.
     */
    private Comment currentCommentData;
    private void fetchComments() {
        // 记录请求时的消息id，结果返回时若已切换消息则丢弃
        final long requestMsgId = msgId;
        FcDataSource.getInstance().getCommentList(msgId, commentId, new HuluDataSourceCallback<ItemData<List<Comment>>>(this) {
            @Override
            protected void onSafeSuccess(ItemData<List<Comment>> listItemData) {
                handleCommentPage(listItemData);

            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                // A failure for a post that is no longer shown leaves the footer untouched.
                if (requestMsgId == msgId) {
                    headerAdapter.addFooter(footerLoadingView);
                }
            }

            protected void handleCommentPage(ItemData<List<Comment>> data) {

                if (requestMsgId != msgId) {
                    return;
                }
                List<Comment> comments = data.items;
                // The more flag is taken from the page even when the page carries no comments.
                mData.iscommentmore = data.ismore;
                if (comments != null && !comments.isEmpty()) {
                    if (mData.commentlist == null) {
                        mData.commentlist = new ArrayList<>(comments.size());
                    }
                    mData.commentlist.addAll(comments);
                    // The cursor moves to the last received comment. For example, a page with ids
                    // 13 and 20 sets commentId to 20 for the next request.
                    commentId = comments.get(comments.size() - 1)._id;
                    mAdapter.notifyDataSetChanged();

                }
                // No removeFooter is needed here, because the tap that started this fetch already
                // removed the footer.
                if (mData.iscommentmore) {
                    headerAdapter.addFooter(footerLoadingView);
                }


            }
        });
    }

    /**
     * Runs when the recording gesture ends. Only when doSend is true and a recording target exists
     * does it pack the theme id, post id, replied-to user and the recorded file path into a
     * Bundle. The file path is read from a commentLayout tag. It then builds a Comment addressed
     * to that user and passes both, with msgId, to mCallback. viewId is not used.
     */
    @Override
    public void onTabUp(int viewId, boolean doSend) {
        if (doSend && currentRecordView != null) {
            // Cleared first, so the next touch on any button goes through the permission check and
            // setup again.
            currentRecordView = null;
            String unecyptfile = (String)commentLayout.getTag(R.id.view_tag_small_video_path);
            Bundle args = new Bundle();
            args.putLong("key_fc_theme_id", currentCommentData.themeid);
            args.putLong("key_fc_msg_id", msgId);
            args.putString("key_fc_at_uid", currentCommentData.uid);
            args.putString("key_fc_at_username", currentCommentData.getUsername());
            args.putBoolean("key_fc_is_big_video", false);
            args.putString("key_video_un_enc", unecyptfile);

            Comment comment = new Comment();
            comment.setThemeid(currentCommentData.themeid);
            comment.setMsg_id(currentCommentData.msg_id);
            comment.setUid(Account.getUser().uid);
            comment.setAtuid(currentCommentData.uid);
            comment.setCts(System.currentTimeMillis());

            if (mCallback != null) {
                mCallback.uploadCommentVideoFile(args, comment, msgId);
            }
        }
    }

    /**
     * 播放生命周期控制
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {
        }
    });

    /**
     * URLs with a download in progress. Each is added before the task starts and removed on
     * success or error.
     */
    private HashSet loadTag = new HashSet();

    /**
     * Each call builds a fresh VideoMetaData, and the manager plays the given path in the given
     * view.
     */
    private void playVideo(VideoPlayerView videoPlayer, String videoUrl) {
        mVideoPlayerManager.playNewVideo(new VideoMetaData(), videoPlayer, videoUrl);
    }

    /**
     * Starts empty rather than null, because the download success handler calls substring on it.
     */
    private String currentVideoUrl = "";

}
