/*
 * Shows one game record's video full screen. The NyedFriend passed in the intent supplies the
 * name, avatar, cover thumbnail and video URL. onCreate plays the decrypted local copy if it is
 * already on disk; otherwise it downloads the file first and plays it when the download succeeds.
 * setupHeader also sends a play-log request, and its reply fills the score and red-packet panel.
 * The more button fetches share data into shareMod, which the share buttons read, and the same
 * menu saves or forwards the local video file.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.main.CustomVideoView;
import com.raltalix.qsapp.model.ShareMod;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.model.game.NyedRecord;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.LocalFileMger;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.utils.VideoDownloadTask;
import com.sankuai.xm.im.IMVideoInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Response;

public class GameVideoActivity extends BaseActivity {
    private static final String TAG = "GameVideoActivity";
    @BindView(R.id.video_view)
    CustomVideoView myVideoView;
    @BindView(R.id.cover_view)
    ImageView coverView;

    @BindView(R.id.layout_game_record)
    View gameRecordLayout;

    @BindView(R.id.layout_game_score)
    View gameScroeView;

    @BindView(R.id.layout_game_redpacket)
    View gameredpacketView;

    @BindView(R.id.view_hint_msg_direction)
    TextView hintMsgDirection;

    @BindView(R.id.tv_is_offical)
    TextView tvIsOffical;

    @BindView(R.id.tv_game_score)
    TextView tvGameScore;

    @BindView(R.id.tv_game_redpacket)
    TextView tvGameRedpacket;

    @BindView(R.id.name_view)
    TextView nameView;

    @Nullable
    @BindView(R.id.time_view)
    TextView timeView;

    @BindView(R.id.avatar_view)
    ImageView avatarView;

    /**
     * Read from the intent extra in onCreate; every later step, from the header to the menu
     * actions, reads its fields.
     */
    private NyedFriend gameFriend;

    /**
     * Stays null until a getShare reply arrives, and share() does nothing while it is null; each
     * tap on the more button requests it again and replaces it.
     */
    private ShareMod shareMod;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.layout_dismiss)
    protected RelativeLayout action_more;
    @BindView(R.id.layout_revoke)
    LinearLayout layoutRevoke;
    @BindView(R.id.layout_delete)
    LinearLayout layoutDelete;
    @BindView(R.id.action_report)
    LinearLayout actionReport;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    //umeng share listener
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(
                    getResources().getString(R.string.share_error));
            L.d("Share Listener", platform + "      " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * Starts this screen with the record and a money type; setupHeader shows one label when
     * moneyType is 1 and the other label for any other value.
     */
    public static void starGameVideoActivity(@NonNull Activity activity, NyedFriend _gameFriend, int moneyType) {
        Intent i = new Intent(activity, GameVideoActivity.class);
        i.putExtra("gameFriend", _gameFriend);
        i.putExtra("moneyType", moneyType);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_video);
        Serializable serializable = getIntent().getSerializableExtra("gameFriend");
        // A missing extra reads as 0, which selects the second label.
        int moneyType = getIntent().getIntExtra("moneyType", 0);
        if (serializable instanceof NyedFriend){
            gameFriend = (NyedFriend) serializable;
        }
        nameView.setText(gameFriend.getDisplayName());
        ImageLoader.loadAvatar(GameVideoActivity.this, gameFriend.getHeadurl(),avatarView);
        setupHeader(gameFriend.fkey, moneyType, gameFriend.thumburl);
        if (timeView != null) {
        }
        // The file check and the player both go through FileUtils' decrypted-file path for this
        // URL, so a copy already on disk is played without downloading again.
        if (isVideoDownloaded(gameFriend.videourl)) {
            playVideo(gameFriend.videourl);
        } else {
            downloadVideo(gameFriend.videourl);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Picks the header label by moneyType, puts the thumbnail in coverView until video frames
     * render, and fires the play-log request.
     */
    private void setupHeader(String fkey, int moneyType, String thumbUrl) {
        if (moneyType == 1) {
            tvIsOffical.setText("元土豪红包");
        } else {
            tvIsOffical.setText("官方财富");
        }

        ImageLoader.loadImage(coverView.getContext(), thumbUrl, coverView);
        reportPlayLog(fkey);
    }
    private void reportPlayLog(String fkey){
        // Asynchronous; only a successful reply fills the record panel, while error replies and
        // failures leave the panel as laid out.
        ServiceManager.gameService.playLog(fkey).enqueue(new HuluCallback<HuluResponse<NyedRecord>>() {
            @Override
            protected void onOk(Call<HuluResponse<NyedRecord>> call, @NonNull Response<HuluResponse<NyedRecord>> response) {
                NyedRecord nyedRecord = response.body().data;
                showGameRecord(nyedRecord);
            }



            @Override
            protected void onNotOk(Call<HuluResponse<NyedRecord>> call, Response<HuluResponse<NyedRecord>> response) {

            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedRecord>> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.avatar_view, R.id.btn_share_video, R.id.btn_back, R.id.iv_more, R.id.ll_webchat_friend, R.id.ll_circle_friend, R.id.ll_qq_space
            , R.id.ll_qq_friend, R.id.ll_sina_weibo, R.id.iv_download, R.id.layout_forward, R.id.btn_cancel})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view:
                UserProfileActivity.startUserProfileActivity(this, gameFriend.getUid());
                break;
            case R.id.btn_cancel:
                action_more.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_more:
                // Each opening of the menu refreshes shareMod from the server. The panel toggles
                // between VISIBLE and INVISIBLE, while cancel sets GONE, which the toggle also
                // treats as not visible and so reopens.
                getShare(gameFriend.fkey);
                layoutRevoke.setVisibility(View.GONE);
                layoutDelete.setVisibility(View.GONE);
                actionReport.setVisibility(View.GONE);
                action_more.setVisibility(action_more.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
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
            case R.id.layout_forward:
                forwardVideo();

                break;
            case R.id.iv_download:
                // Without a video URL nothing is saved, but the panel still closes.
                if (gameFriend.videourl != null) {
                    // Saves the decrypted local copy, the same path that playVideo opens.
                    String videoFile = FileUtils.getDecVideoPath(gameFriend.videourl);
                    LocalFileMger.getInstance().saveVideo(this, videoFile);
                }

                action_more.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_sina_weibo:
                share(SHARE_MEDIA.SINA);
                break;

        }
    }

    /**
     * Packs the local decrypted path and an IMVideoInfo built from the record into a bundle for
     * the receiver screen, then hides the menu; the fixed type, version and message-type values
     * are passed on as given.
     */
    private void forwardVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", FileUtils.getDecVideoPath(gameFriend.videourl));
        bundle.putBoolean("isSnap", false);
        IMVideoInfo videoInfo = new IMVideoInfo();
        videoInfo.type = "n";
        videoInfo.subDict = "";
        videoInfo.subType = "100";
        videoInfo.version = "test";
        videoInfo.thumbUrl = gameFriend.thumburl;
        // The video id is derived from the URL by FileUtils, not read from the record.
        videoInfo.videoId = FileUtils.getVideoId(gameFriend.videourl);
        videoInfo.gifThumb = null;
        bundle.putSerializable("body", videoInfo);
        bundle.putBoolean("key_is_foward_msg", true);
        bundle.putInt("key_msg_type", 14);

        HuluNavigator.navToSetVideoReceiver(this, bundle, 1001);

        action_more.setVisibility(View.INVISIBLE);
    }

    /**
     * For SINA the description and title go in swapped order compared with the other platforms;
     * the record's thumbnail URL becomes the share image.
     */
    public void share(SHARE_MEDIA share_media) {
        if (shareMod != null) {
            String thumburl = gameFriend.thumburl;
            UMImage image = new UMImage(this, thumburl);
            if (share_media == SHARE_MEDIA.SINA) {
                ShareUtils.shareAction(this, share_media, umShareListener, shareMod.url, shareMod.desc,
                        shareMod.title, image);
            } else {
                ShareUtils.shareAction(this, share_media, umShareListener, shareMod.url, shareMod.title, shareMod.desc,
                        image);
            }
        }
    }

    /**
     * Asynchronous; only a successful reply updates shareMod, through initShare.
     */
    public void getShare(String key) {
        ServiceManager.fileService.getShareUrl(key).enqueue(new HuluCallback<HuluResponse<ShareMod>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<ShareMod>> call, @NonNull Response<HuluResponse<ShareMod>> response) {
                HuluResponse<ShareMod> resp = response.body();
                initShare(resp.data);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<ShareMod>> call, Response<HuluResponse<ShareMod>> response) {

            }

            @Override
            public void onSafeFailure(Call<HuluResponse<ShareMod>> call, Throwable t) {

            }
        });
    }

    public void initShare(ShareMod data) {
        shareMod = data;
    }



    /**
     * Reveals the record panel. rp_amount is divided by 100 and shown with two decimals, so 1234
     * gives "12.34" and 5 gives "0.05". The red-packet row is shown only when the result is
     * non-zero, so a record with 0 shows the score alone.
     */
    private void showGameRecord(NyedRecord nyedRecord){
        gameRecordLayout.setVisibility(View.VISIBLE);
        hintMsgDirection.setText("“吃货大作战”获得");
        tvGameScore.setText(String.valueOf(nyedRecord.score));

        double money = nyedRecord.rp_amount / 100d;
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        tvGameRedpacket.setText(decimalFormat.format(money));
        gameScroeView.setVisibility(View.VISIBLE);
        if (money != 0){
            gameredpacketView.setVisibility(View.VISIBLE);
        } else {
            gameredpacketView.setVisibility(View.GONE);
        }
    }

    private boolean isVideoDownloaded(String videoUrl) {
        File decVideoFile = FileUtils.getDecVideoFile(videoUrl);
        return decVideoFile.exists();
    }

    /**
     * Does nothing for an empty URL or when the decrypted file already exists. Otherwise it shows
     * the loading view and runs the download on the application pool. Success closes the loading
     * view and plays the video; an error only closes the loading view, and the cover image stays
     * on screen.
     */
    private void downloadVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!FileUtils.isDecVideoExists(videoUrl)) {
                showLoading();
                VideoDownloadTask.DownCallback downloadCallback = new VideoDownloadTask.DownCallback() {
                    @Override
                    public void success(String path, String videoUrl) {
                        closeLoading();
                        playVideo(videoUrl);
                    }

                    @Override
                    public void error(String msg, String videoUrl) {
                        closeLoading();
                    }

                    @Override
                    public void progress(long total, long current, String videoUrl) {

                    }
                };
                HuLuApplication.poolExecute(new VideoDownloadTask(videoUrl, downloadCallback));
            }
        }
    }

    /**
     * Plays the decrypted local file, not the remote URL; the listeners are attached before
     * setVideoURI so they are in place when preparation completes.
     */
    private void playVideo(String videoUrl) {
        final String videoPath = FileUtils.getDecVideoPath(videoUrl);
        myVideoView.setClickable(false);
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loops until an error stops it; if start throws IllegalStateException, the
                // exception is only printed.
                mp.setLooping(true);
                try {
                    mp.start();
                    L.e(TAG, "begin");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // The cover stays up until the first frame renders, so no blank surface shows while the
        // player loads; only that event is reported as handled.
        myVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean result = false;
                switch (what) {
                    // 一般开始播放后会收到这个消息,表示这时候才真正的开始播放了
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        coverView.setVisibility(View.INVISIBLE);
                        result = true;
                        break;
                }
                return result;
            }
        });

        // Logs the codes and turns looping off; returning false leaves the error to the video
        // view's default handling.
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e(TAG, "error#what#" + what + "#extra#" + extra);
                try {
                    mp.setLooping(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // If parsing or setting the URI throws, the screen closes.
        try {
            Uri uri = Uri.parse(videoPath);
            myVideoView.setVideoURI(uri);
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }
}
