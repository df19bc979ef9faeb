/*
 * Shows one post's video as a page in a pager. It binds the author, time and counters, fetches the
 * video file if it is not stored locally, and plays it through a VideoPlayerManager that the host
 * supplies. It also handles likes, sharing, forwarding, saving, deletion and recorded video
 * comments. After newInstance, the host must call setPlayerManager and setPlayerCallback before
 * anything can play, and setInteractCallback so that likes, deletes and comment uploads reach it.
 * Playback starts from onResume, either at once from a local file or later when onVideoEnabled
 * reports the download done.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.camera.camerautil.ViewTransformUtil;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.service.VideoDownloadListener;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.listener.TabUpListener;
import com.raltalix.qsapp.main.view.FCRingView;
import com.raltalix.qsapp.model.ShareMod;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.AnimatiorUtils;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.LocalFileMger;
import com.raltalix.qsapp.utils.NetUtils;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.utils.VideoUtils;
import com.raltalix.qsapp.view.FcVideoLayout;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.download2.DownloadManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements VideoDownloadListener to hear when its video file is ready, and TabUpListener so the
 * FcVideoLayout root can report the end of a press-and-hold comment recording.
 */
public class FcVideoPlayerFrag extends BaseFragment implements VideoDownloadListener, TabUpListener {

    @BindView(R.id.VideoPlayerView)
    protected VideoPlayerView videoView;

    @BindView(R.id.cover_view)
    protected ImageView coverView;
    @BindView(R.id.btn_like_video)
    protected TextView btnLike;
    @BindView(R.id.btn_video_comment)
    protected TextView btnComment;
    @BindView(R.id.ic_comment)
    protected View icComment;
    @BindView(R.id.ic_like)
    protected View icLike;
    @BindView(R.id.progress_bar)
    protected ProgressBar downloadProgressBar;
    @BindView(R.id.fc_auth_range)
    protected ImageView ivAuthRange;
    @BindView(R.id.hint_record_small_video)
    protected View tv_record_hint;
    @BindView(R.id.action_report)
    protected LinearLayout report;

    @BindView(R.id.avatar_view)
    protected ImageView avatarView;
    @BindView(R.id.time_view)
    protected TextView tvTime;
    @BindView(R.id.name_view)
    protected TextView tvName;

    @BindView(R.id.btn_more_action)
    protected View btnMore;
    @BindView(R.id.layout_praise)
    protected View layoutLike;

    @BindView(R.id.root_view)
    protected FcVideoLayout touchLayout;
    @BindView(R.id.layout_dismiss)
    protected RelativeLayout action_more;

    /**
     * A new popup is created on each showDeletePopup call; the cancel and delete handlers dismiss
     * whichever popup is held here.
     */
    private PopupWindow window;
    //上次点击的X、Y轴坐标
    private float x, y;

    /**
     * Set from the moment onTouch accepts a comment recording press until onTabUp sends it; while
     * it is set, later touches on the same view go straight to touchLayout.
     */
    private View currentRecordView;
    @BindView(R.id.scroll_hint)
    ImageView scrollHint;
    @BindView(R.id.up_hint)
    ImageView upHint;
    @BindView(R.id.pull_hint)
    ImageView pullHint;
    @BindView(R.id.iv_tx)
    protected ImageView ivTx;
    @BindView(R.id.fc_video_current_page_hint)
    protected TextView hint;
    @BindView(R.id.progress_container)
    protected View progressBarContainer;

    @BindView(R.id.layout_revoke)
    LinearLayout revoke;
    @BindView(R.id.layout_delete)
    View mIvDeleteVideo;

    @BindView(R.id.roundProgressBar)
    protected FCRingView progressBar;

    /**
     * The post being shown. It is read from the arguments in onInflated and replaced by
     * updateData, and addPraise changes its praise fields in place.
     */
    private FriendCircle mData;
    /**
     * Zero-based page index and page count, shown as position+1 over total, so index 2 of 7 reads
     * "3/7". Both are also passed to the callbacks.
     */
    private int mPosition, mTotal;
    /**
     * Path of the file last handed to the player. It is empty until playback starts, so saving and
     * the text overlay do nothing before then.
     */
    private String mVideoFilePath;
    private VideoPlayerManager mPlayerManager;
    private FcVideoInteractCallback mInteractCallback;
    private FcVideoPlayerCallback mPlayerCallback;
    /**
     * The current user's entry in mData.praiselist. It is found or created on the first like tap
     * and then incremented on each tap.
     */
    private Praise mUPraise;
    /**
     * Stays null until getShare's request succeeds; share() does nothing while it is null.
     */
    private ShareMod shareMod;
    private int screenWidth;

    /**
     * Packs the post and page info into the arguments bundle so they survive fragment recreation;
     * onInflated reads them back under the same keys.
     */
    public static FcVideoPlayerFrag newInstance(FriendCircle data, int position, int total) {
        FcVideoPlayerFrag f = new FcVideoPlayerFrag();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("position", position);
        args.putInt("total", total);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mData = (FriendCircle) getArguments().getSerializable("data");
        mPosition = getArguments().getInt("position");
        mTotal = getArguments().getInt("total");

        // Without data, nothing is bound, no player listeners are set and EventBus is not
        // registered, so the page stays empty.
        if (mData == null) {
            showToast("数据异常");
            return;
        }
        bindContent();
        setupPlayerListeners();
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The gesture hints show only while this config flag is set. Every page's onDestroyView
        // clears it, so the hints disappear once any page's view has been destroyed.
        if(HuluConfig.getVidedoPlayHint()){
            upHint.setVisibility(View.VISIBLE);
            pullHint.setVisibility(View.VISIBLE);
            //只有一条视频时隐藏左右滑动提示
            if (mTotal <= 1) {
                scrollHint.setVisibility(View.INVISIBLE);
            } else {
                scrollHint.setVisibility(View.VISIBLE);
            }
        }else{
            upHint.setVisibility(View.INVISIBLE);
            pullHint.setVisibility(View.INVISIBLE);
            scrollHint.setVisibility(View.INVISIBLE);
        }


        String playUrl = mData.getVideourl();
        // The share key is the video's key, the URL's last part, whatever host serves it.
        String url = FileUtils.getVideoKeyFromUrl(playUrl);
        getShare(url);

        revoke.setVisibility(View.GONE);
    }

    /**
     * Time updates are posted to the UI thread before they touch the ring view. The isAdded and
     * null check drops any update that runs after the view has been torn down.
     */
    private void setupPlayerListeners() {
        videoView.setOnVideoStateChangedListener(new MediaPlayerWrapper.VideoStateListener() {
            @Override
            public void onVideoPlayTimeChanged(final int positionInMilliseconds) {
                HuLuApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || progressBar == null) {
                            return;
                        }
                        // onVideoReady sets the ring's max to the video duration, so this position
                        // fills the ring in proportion; for example, 3000 against a max of 12000
                        // fills a quarter.
                        progressBar.setProgress(positionInMilliseconds);
                    }
                });
            }
        });
        videoView.addMediaPlayerListener(mPlayerListener);
    }

    /**
     * Main-thread player events drive the overlay: prepare sets up the ring, rendering start shows
     * it along with the text overlay, and completion or error hides it again.
     */
    private MediaPlayerWrapper.MainThreadMediaPlayerListener mPlayerListener = new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {

        }

        @Override
        public void onVideoPreparedMainThread() {
            FcVideoPlayerFrag.this.onVideoReady();
        }

        @Override
        public void onVideoCompletionMainThread() {
            // Both the ring and the text overlay hide at the end of the video; only
            // onVideoRenderingStart shows them again.
            progressBarContainer.setVisibility(View.INVISIBLE);
            ivTx.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onErrorMainThread(int what, int extra) {
            // This callback null-checks the container, unlike the others, so an error that arrives
            // after the view is unbound does not crash.
            if (progressBarContainer != null) progressBarContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBufferingUpdateMainThread(int percent) {

        }

        @Override
        public void onVideoStoppedMainThread() {

        }

        @Override
        public void onVideoRenderingStart() {
            // The text overlay is read from mVideoFilePath, which playLocalVideo set before it
            // started this video.
            progressBarContainer.setVisibility(View.VISIBLE);
            showVideoThumb(mVideoFilePath);
        }
    };

    /**
     * Fills the parts of the page that stay fixed, once per inflation. Counters that can change
     * live in updateCounters so that updateData can refresh them on their own.
     */
    private void bindContent() {
        // Registers this fragment so onTabUp runs when a comment recording press ends.
        touchLayout.setListener(this);
        // Cached as the upper bound for the random X position of the like animation in onClick.
        screenWidth = HuluConfig.getScreenWidth();

        Glide.with(this)
                .load(mData.thumburl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .into(coverView);

        List<Comment> commentlist = mData.commentlist;
        // The comment icon is highlighted whenever the post already has at least one comment;
        // onTabUp also highlights it after a comment is sent.
        icComment.setSelected(commentlist == null || commentlist.isEmpty() ? false : true);

        updateCounters();

        ImageLoader.loadAvatar(this, mData.getHeadurl(), avatarView);

        // cts is treated as seconds here. The current time in milliseconds is cut to seconds and
        // cts is subtracted, so a post made 90 seconds ago passes 90 to TimeUtils.showTime.
        String s = TimeUtils.showTime(System.currentTimeMillis() / 1000 - mData.cts);

        tvTime.setText(s);
        tvName.setText(mData.getUsername());
    }

    /**
     * Refreshes likes, comments, the page counter and the delete option from mData; it runs on
     * bind and from updateData.
     */
    private void updateCounters() {
        btnLike.setText(String.valueOf(mData.total_praise));
        icLike.setSelected(mData.ispraise);
        btnComment.setText(String.valueOf(mData.total_comment));
        hint.setText((mPosition + 1) + "/" + mTotal);
        // Only the post's owner sees the delete option; for everyone else it is removed from the
        // layout.
        if (TextUtils.equals(Account.getUser().uid, mData.uid)) {
            mIvDeleteVideo.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteVideo.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads the author name and avatar from mData when the event matches event_update_users; the
     * event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        if (event.equals("event_update_users")) {
            if (tvName != null) {
                if (mData != null) {
                    tvName.setText(mData.getUsername());
                }
            }
            ImageLoader.loadAvatar(this, mData.getHeadurl(), avatarView);
        }
    }

    public VideoPlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    /**
     * Must be set before playback; while it is null, playLocalVideo shows a toast and refuses to
     * play.
     */
    public void setPlayerManager(VideoPlayerManager playerManager) {
        mPlayerManager = playerManager;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_fc_video;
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

    @Override
    public void onResume() {
        super.onResume();
        // Playback is tried on every resume, but only when isAllowPlay passes, so pages the host
        // does not want playing stay silent.
        if (isAllowPlay()) {
            startPlayVideo();
        }
    }

    /**
     * Every condition must hold: a player callback exists, the fragment is added, visible,
     * attached and resumed, and the host approves this position. The null check comes first, so a
     * missing callback is never called.
     */
    public boolean isAllowPlay() {
        return mPlayerCallback != null && isAdded() && isVisible() && !isDetached() && isResumed() && mPlayerCallback.isAllowPlay(mPosition);
    }

    @Override
    public void onDestroyView() {
        // Undoes what onInflated and the download path registered: EventBus, the download listener
        // keyed by TAG, and both player listeners. After this, no callback reaches the views being
        // released.
        EventBus.getDefault().unregister(this);
        MsgManager.getInstance().removeVideoDownloadListener(TAG);
        if (videoView != null) {
            videoView.removeMediaPlayerListener(mPlayerListener);
            videoView.setOnVideoStateChangedListener(null);
        }
        HuluConfig.setVidedoPlayHint(false);
        super.onDestroyView();
    }

    /**
     * Picks one of three paths for mData.videourl. It plays the downloaded file if one exists,
     * joins a download already running, or starts a new one; the last two finish in
     * onVideoEnabled.
     */
    public void startPlayVideo() {
        if (!isAdded() || isDetached()) {
            return;
        }

        if (mData == null || TextUtils.isEmpty(mData.videourl)) {
            showToast("数据异常，请重试");
            return;
        }
        String orgUrl = mData.videourl;
        File f = IMSDKManager.getInstance().getDownloadFile(orgUrl);
        if (f != null && f.exists()) {
            playLocalVideo(f.getAbsolutePath());
        } else {
            // When the download manager already has this URL in progress, only the listener and
            // spinner are attached, so the same file is not requested again.
            if (isDownloading2(orgUrl)) {
                startDownload(orgUrl);
            } else {
                downloadVideo(orgUrl);
            }
        }
    }


    /**
     * Listens for download events under TAG, the same key onDestroyView removes, and shows the
     * spinner that onVideoReady later hides.
     */
    private void startDownload(String url) {
        MsgManager.getInstance().registerVideoDownloadListener(TAG, this);
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    private boolean isDownloading2(String url) {
        return DownloadManager.getInstance().isDownloading(url);
    }

    /**
     * Registers the listener and spinner, then starts the transfer through IMSDKManager with an
     * empty description.
     */
    private void downloadVideo(String url) {
        startDownload(url);

        UIDownloadDescription description = new UIDownloadDescription(null, -1, null);
        IMSDKManager.getInstance().download(url, true, description);
    }

    /**
     * Plays only when the manager is set and isAllowPlay still passes. The second check matters
     * because this also runs from the download callback, which can arrive after the user has left
     * the page.
     */
    private void playLocalVideo(String filePath) {
        if (mPlayerManager == null) {
            showToast("请初始化VideoPlayerManager");
            return;
        }

        if (!isAllowPlay()) {
            return;
        }
        // The path is stored before playback so that onVideoRenderingStart, the save action and
        // onRequestSuccess all use the same file.
        mVideoFilePath = filePath;
        mPlayerManager.playNewVideo(new VideoMetaData(), videoView, filePath);
    }

    /**
     * Runs when the player is prepared: it hides the spinner and sets the ring's max to the
     * duration, so onVideoPlayTimeChanged positions map onto the ring.
     */
    private void onVideoReady() {
        downloadProgressBar.setVisibility(View.INVISIBLE);
        progressBar.setMaxProgress(videoView.getDuration());
    }

    /**
     * Asks VideoUtils.showVideoText to read info from the file. A non-empty result becomes a
     * bitmap on ivTx and an empty one hides ivTx. A read failure only logs, leaving ivTx as it
     * was, and an empty path logs and returns.
     */
    private void showVideoThumb(String mVideoFilePath) {
        if (TextUtils.isEmpty(mVideoFilePath)) {
            L.e(TAG, "视频文件地址为Null");
            return;
        }
        VideoUtils.showVideoText(ivTx, mVideoFilePath, new VideoUtils.onReadVideoInfoListener() {
            @Override
            public void onReadSuccess(ImageView iv, String result) {
                if (!TextUtils.isEmpty(result)) {
                    L.i(TAG, "have bitmap");
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageBitmap(ViewTransformUtil.stringtoBit(result));
                } else {
                    L.i(TAG, "no have bitmap");
                    iv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReadFail() {
                L.i(TAG, "no result");
            }
        });
    }


    public FcVideoInteractCallback getInteractCallback() {
        return mInteractCallback;
    }

    public void setInteractCallback(FcVideoInteractCallback interactCallback) {
        mInteractCallback = interactCallback;
    }

    public void setPlayerCallback(FcVideoPlayerCallback playerCallback) {
        mPlayerCallback = playerCallback;
    }

    /**
     * Handles taps on the page's buttons and on the root view. Each share row maps to one
     * SHARE_MEDIA platform, and actions taken from the more-action panel close it.
     */
    @OnClick({R.id.avatar_view,
            R.id.root_view,
            R.id.ll_circle_friend,
            R.id.ll_sina_weibo,
            R.id.ll_qq_friend,
            R.id.ll_webchat_friend,
            R.id.iv_back,
            R.id.btn_more_action,
            R.id.layout_forward,
            R.id.ll_qq_space,
            R.id.iv_download,
            R.id.layout_delete,
            R.id.action_report
    })
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view:
                if (mData != null) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("uid", mData.getUid());
                    startActivity(intent);
                }
                break;
            case R.id.root_view:
                // While the more-action panel is open, a tap on the video only closes the panel
                // and is not counted as a like.
                if (action_more.getVisibility() == View.VISIBLE) {
                    action_more.setVisibility(View.INVISIBLE);
                    return;
                }
                // X is random within the screen width, while Y keeps the last raw touch Y recorded
                // in onTouch; with a width of 1080, X falls between 0 and 1079. Random.nextInt
                // needs a positive bound, so screenWidth must be above zero.
                Random rd = new Random();
                int wm = rd.nextInt(screenWidth);
                x = wm;
                AnimatiorUtils.setLikeAnimation((ViewGroup) v, x, y);

                // The like is counted locally first. The UI then shows the new total, and the host
                // is told through like() with data that is already updated.
                addPraise();
                icLike.setSelected(true);
                btnLike.setText(String.valueOf(mData.total_praise));
                if (mInteractCallback != null) {
                    mInteractCallback.like(mData);
                }
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.ll_circle_friend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq_space:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.ll_webchat_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_qq_friend:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_more_action:
                // Toggles the panel: visible becomes invisible, and any other state becomes
                // visible.
                action_more.setVisibility(action_more.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.layout_forward:
                forwardVideo();
                break;
            case R.id.iv_download:
                // Saving needs a file that has been played; before playback starts, this tap only
                // closes the panel.
                if (!TextUtils.isEmpty(mVideoFilePath)) {
                    LocalFileMger.getInstance().saveVideo(this, mVideoFilePath);
                }

                action_more.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_sina_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.layout_delete:
                showDeletePopup();
                break;
            case R.id.action_report:
                // Reporting only shows a hint, chosen by whether the network is available; no
                // request is sent from here.
                if (NetUtils.isAvailable(getActivity())) {
                    showToast(R.string.fc_video_report_hint);
                } else {
                    showToast(R.string.scan_no_net_hint);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the forward bundle from the path FileUtils.getDecVideoPath gives for the URL and an
     * IMVideoInfo describing the post's video. It passes the bundle to HuluNavigator with request
     * code 1001, then hides the panel.
     */
    private void forwardVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", FileUtils.getDecVideoPath(mData.getVideourl()));
        bundle.putBoolean("isSnap", false);
        IMVideoInfo imVideoInfo = new IMVideoInfo();
        imVideoInfo.type = "n";
        imVideoInfo.subDict = "";
        imVideoInfo.subType = "100";
        imVideoInfo.version = "test";
        imVideoInfo.thumbUrl = mData.getThumburl();
        imVideoInfo.videoId = FileUtils.getVideoId(mData.getVideourl());
        imVideoInfo.gifThumb = mData.gifthumb;
        bundle.putSerializable("body", imVideoInfo);
        bundle.putBoolean("key_is_foward_msg", true);
        bundle.putInt("key_msg_type", 14);

        HuluNavigator.navToSetVideoReceiver(getContext(), bundle, 1001);
        action_more.setVisibility(View.INVISIBLE);
    }

    /**
     * Shares the post's thumbnail image with the link, title and description from shareMod. For
     * SHARE_MEDIA.SINA, the title and description arguments go in the opposite order from the
     * other platforms.
     */
    public void share(SHARE_MEDIA platform) {
        if (shareMod != null) {
            String shareUrl = mData.thumburl;

            UMImage image = new UMImage(getActivity(), shareUrl);

            if (platform == SHARE_MEDIA.SINA) {
                ShareUtils.shareAction(getActivity(), platform, umShareListener, shareMod.url, shareMod.desc, shareMod.title, image);
            } else {
                ShareUtils.shareAction(getActivity(), platform, umShareListener, shareMod.url, shareMod.title, shareMod.desc, image);
            }
        }
    }

    /**
     * A granted permission result for request 288 saves the current file; a denied one only shows
     * a toast.
     */
    @PermissionSuccess(288)
    public void onRequestSuccess() {
        LocalFileMger.getInstance().saveVideo(this, mVideoFilePath);
    }

    @PermissionFail(288)
    public void onRequestFail() {
        showToast(getString(R.string.save_fail_hint));
    }

    /**
     * Shows a full-screen, focusable popup over a half-transparent black background, anchored at
     * the bottom of touchLayout. Cancel just dismisses it; delete first asks the host to remove
     * the post and then dismisses.
     */
    private void showDeletePopup() {
        View deletePopView = LayoutInflater.from(getContext()).inflate(R.layout.pop_del, null);
        TextView btnDel = (TextView) deletePopView.findViewById(R.id.delfriend);
        TextView btnCancel = (TextView) deletePopView.findViewById(R.id.cancel);
        window = new PopupWindow(deletePopView);
        window.setFocusable(true);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        window.setBackgroundDrawable(dw);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.showAtLocation(touchLayout, Gravity.BOTTOM, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo2();
                window.dismiss();
            }
        });


    }

    /**
     * Deletion is left to the host: this page only hides its panel and passes the post and its
     * position to the callback, and does nothing when no callback is set.
     */
    private void deleteVideo2() {
        action_more.setVisibility(View.INVISIBLE);
        if (mInteractCallback != null) {
            mInteractCallback.deleteVideo(mData, mPosition);
        }
    }

    /**
     * Counts one like tap. On the first tap it looks up the user's own entry in praiselist, or
     * creates one at the head of the list. Every tap then adds 1 to the total and to the user's
     * own count, and sets ispraise.
     */
    private void addPraise() {
        if (mUPraise == null) {
            User user = Account.getUser();
            if (mData.praiselist != null) {
                for (Praise u : mData.praiselist) {
                    if (TextUtils.equals(u.uid, user.uid)) {
                        mUPraise = u;
                        break;
                    }
                }
            }
            if (mUPraise == null) {
                mUPraise = new Praise();
                mUPraise.uid = user.uid;
                // A new entry starts at 1 and the increment below raises it on the same tap, so a
                // first-time like leaves this entry at 2 while total_praise grows by 1.
                mUPraise.praises = 1L;
                mUPraise.msgid = mData._id;
                mUPraise.theme = mData.themeid;
                if (mData.praiselist == null) {
                    mData.praiselist = new ArrayList<Praise>();
                }
                mData.praiselist.add(0, mUPraise);
            }
        }
        mData.total_praise += 1L;
        mData.ispraise = true;
        mUPraise.praises += 1L;
    }

    /**
     * On success, shows a toast and asks the server for the share reward; error and cancel only
     * show a toast, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
            requestShareReward();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getResources().getString(R.string.share_error));
            L.d("Share Listener", platform + "      " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * Records the raw touch point on every touch; the like animation uses it as its Y. Returning
     * false for root_view lets the normal click reach onClick, while the comment button starts a
     * recording that touchLayout handles.
     */
    @OnTouch({R.id.root_view, R.id.layout_video_comment})
    public boolean onTouch(View v, MotionEvent event) {
        //设置最后的X,Y轴坐标
        x = event.getRawX();
        y = event.getRawY();
        // Once a recording is under way on this view, all its further events go to touchLayout.
        if (currentRecordView != null && currentRecordView == v) {
            return touchLayout.onTouch(v, event);
        }

        if (v.getId() == R.id.layout_video_comment) {
            // Both camera and microphone permission are required. If either is missing, a toast is
            // shown and the event is consumed, so no recording starts.
            if (!(PermissionUtils.hasSelfPermissions(LibApp.getAppContext(), Manifest.permission.CAMERA)
                    && PermissionUtils.hasSelfPermissions(LibApp.getAppContext(), Manifest.permission.RECORD_AUDIO))) {
                ToastUtils.showToast(LibApp.getAppContext().getResources()
                        .getString(R.string.permission_record_denied));
                return true;
            }

            // Recording setup: the video is muted, the pressed view becomes the record button, and
            // touchLayout is given the hint view to show and the more and like views to hide
            // before it takes the event.
            if (videoView != null) {
                videoView.muteVideo(true);
            }

            currentRecordView = v;
            touchLayout.setCurrentRecordBuntton(currentRecordView);

            touchLayout.setCurrentRecordHintView(tv_record_hint);
            touchLayout.setCurrentHideView(btnMore, layoutLike);
            return touchLayout.onTouch(v, event);

        }

        return false;
    }

    /**
     * touchLayout calls this when the recording press ends. It acts only when sending is allowed
     * and a recording is active; if isCancel() is true, it returns before clearing
     * currentRecordView.
     */
    @Override
    public void onTabUp(int tab_Up, boolean canSend) {
        if (canSend && currentRecordView != null) {
            if (isCancel()) {
                return;
            }
            currentRecordView = null;

            icComment.setSelected(true);
            // The recorded file's path is read from a tag that touchLayout stores on itself.
            String path = (String) touchLayout.getTag(R.id.view_tag_small_video_path);
            // 将录制的评论视频交给回调上传
            Bundle bundle = new Bundle();
            bundle.putLong("key_fc_theme_id", mData.themeid);
            bundle.putLong("key_fc_msg_id", mData._id);
            bundle.putString("key_fc_at_uid", "");
            bundle.putString("key_fc_at_username", "");
            bundle.putBoolean("key_fc_is_big_video", false);
            bundle.putString("key_video_un_enc", path);

            Comment comment = new Comment();
            comment.setThemeid(mData.themeid);
            comment.setMsg_id(mData._id);
            comment.setUid(Account.getUser().uid);
            // The comment's time is in milliseconds, unlike mData.cts, which bindContent treats as
            // seconds.
            comment.setCts(System.currentTimeMillis());

            // Uploading happens only through the interaction callback; without one, nothing more
            // is done with the path.
            if (mInteractCallback != null) {
                mInteractCallback.uploadCommentVideoFile(bundle, comment, mData._id);
            }

        }
    }

    @Override
    public void onDownloadProgress(String downloadUrl, int progress) {
        if (isDetached()) {
            return;
        }
        if (TextUtils.equals(downloadUrl, mData.videourl)) {
        }

    }

    /**
     * Runs when a download finishes. It plays only if this page may still play and the URL is this
     * page's video, switching to the UI thread for the player call and using the path
     * FileUtils.getDecVideoPath gives for that URL.
     */
    @Override
    public void onVideoEnabled(final String downloadUrl) {
        if (!isAllowPlay()) {
            return;
        }
        if (TextUtils.equals(downloadUrl, mData.videourl)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playLocalVideo(FileUtils.getDecVideoPath(downloadUrl));
                }
            });

        }
    }

    /**
     * Replaces the post and page count even when detached, so later binding sees the new data, but
     * refreshes views only while attached.
     */
    public void updateData(FriendCircle mData, int total) {
        this.mData = mData;
        mTotal = total;
        if (isDetached() || !isAdded()) {
            return;
        }
        updateCounters();
        // The user's like count lives on mUPraise. When the new list holds the same user's entry,
        // the local count is copied onto it and it becomes mUPraise, so later taps update the new
        // list; if no entry is found, mUPraise stays the old object.
        if (mUPraise != null && mData.praiselist != null) {
            //在新数据的点赞列表中查找自己的赞
            Praise findPraise = null;
            for (Praise p : mData.praiselist) {
                if (TextUtils.equals(p.uid, mUPraise.uid)) {
                    findPraise = p;
                    break;
                }
            }
            if (findPraise != null) {
                findPraise.praises = mUPraise.praises;
                mUPraise = findPraise;
            }
        }
    }

    /**
     * Host hooks for actions whose effect lies outside this page: sending a recorded comment,
     * reporting a like, and deleting the post.
     */
    public interface FcVideoInteractCallback {
        void uploadCommentVideoFile(@NonNull Bundle bundle, Comment comment, long mMsgId);

        void like(FriendCircle data);

        void deleteVideo(FriendCircle mData, int mPosition);
    }

    /**
     * Lets the host decide which page index may play; isAllowPlay checks it last.
     */
    public interface FcVideoPlayerCallback {
        boolean isAllowPlay(int position);
    }

    /**
     * Requests the share link for the video key. Success stores it through initShare; a non-ok
     * answer or a network failure leaves shareMod null, so sharing stays off.
     */
    public void getShare(String key) {
        ServiceManager.fileService.getShareUrl(key)
                .enqueue(new HuluCallback<HuluResponse<ShareMod>>(this) {
                    @Override
                    protected void onOk(Call<HuluResponse<ShareMod>> call, @NonNull Response<HuluResponse<ShareMod>> response) {
                        initShare(response.body().data);
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<ShareMod>> call, Response<HuluResponse<ShareMod>> response) {
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<ShareMod>> call, Throwable t) {
                    }
                });
    }

    /**
     * Asks the game service for the share reward with argument 1. A non-ok answer shows the
     * server's errmsg as a toast; success and failure are silent.
     */
    private void requestShareReward() {
        ServiceManager.gameService.shareGetMoney(1).enqueue(new HuluCallback<HuluResponse<NyedData>>() {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {

            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                showToast(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {

            }
        });
    }

    /**
     * Setting this turns share() on; passing null turns it off again.
     */
    public void initShare(ShareMod shareMod) {
        this.shareMod = shareMod;
    }
}
