/*
 * Previews a freshly recorded video as a full-screen loop and lets the user add a styled text
 * watermark, mark the video as view-once, attach a red packet, pick a friend-circle visibility and
 * then send it. onCreate starts GIF generation from the video at once, and the send tap goes
 * through sendAfterGif, which waits for that GIF before checkToSendVideo picks a route. Known
 * receivers or a friend-circle-only send go straight to checkAndSendVideo and doSendVideo;
 * otherwise the state is packed into args for the receiver-selection screen, whose result returns
 * through onActivityResult. A pending watermark is burned in first through handleWaterMark, and
 * onWriteSuccess resumes whichever route was interrupted. The receiver ids, the flags and the args
 * bundle are shared by all of these steps, and a successful send posts a sticky event, sets the
 * result and finishes.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.fragment.DialogPayRedFrag;
import com.raltalix.qsapp.fragment.DialogPermissonFrag;
import com.raltalix.qsapp.main.bean.VideoRedPacketInfo;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.upload.VideoUploadManager;
import com.raltalix.qsapp.utils.FontCache;
import com.raltalix.qsapp.utils.GifMakerUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.LocalFileMger;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.UploadUtils;
import com.raltalix.qsapp.utils.VideoUtils;
import com.raltalix.qsapp.view.HintLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频预览页
 */
public class PreviewActivity extends BaseActivity implements DialogPermissonFrag.DialogAuthCallback, GifMakerUtils.GifCallback, VideoUtils.onWriteVideoInfoListener {

    /**
     * Root of the preview; its drawing cache is captured in handleWaterMark as the watermark
     * image.
     */
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.top_layout)
    View topLayout;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.ttext)
    EditText tText;
    @BindView(R.id.tags_line)
    View line;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_permisson)
    ImageView ivPermisson;
    @BindView(R.id.btn_snap_chat)
    View btnSnapChat;
    @BindView(R.id.btn_send_red)
    ImageView btnSendRedPacket;
    /**
     * Intent extras, kept for the whole screen and written into before being forwarded to the
     * receiver and red-packet screens, so later reads see merged results.
     */
    private Bundle args;
    @BindView(R.id.tv_auth)
    TextView tvAuth;
    @BindView(R.id.ll_permisson)
    LinearLayout llPermisson;
    @BindView(R.id.send_video_layout)
    View sendVideoLayout;
    @BindView(R.id.tvAllReceiver)
    TextView tvAllReceiver;
    @BindView(R.id.video_view)
    VideoView myVideoView;
    @BindView(R.id.action_layout)
    View mActionLayout;
    @BindView(R.id.btn_send_jump)
    View mBtnSend;
    @BindView(R.id.hl_hint)
    HintLayout hlHit;
    @BindView(R.id.iv_guid_send)
    ImageView ivGuidSend;

    private static final String TAG = "PreviewActivity";
    /**
     * Path of the unencrypted recorded video; a null or blank value finishes the activity in
     * onCreate.
     */
    private String videoPath;
    /**
     * JSON description of the red packet built in showPayRedDialog; stays empty unless that runs,
     * and is forwarded as the video sub dict.
     */
    private String subDic = "";
    /**
     * True when the video also goes to the friend circle; set from the initial send type or from
     * the receiver screen's result.
     */
    private boolean sendToFc = false;
    /**
     * View-once toggle; sent as video type "1" when set and "n" otherwise.
     */
    private boolean isSnapChat = false;
    /**
     * Set by the watermark button; a send or receiver step burns the text first and clears it, and
     * onWriteFail sets it again so a retry burns again.
     */
    private boolean needHandleWatermark = false;
    /**
     * True once the red-packet screen returned an id; selects sub type "101" instead of "100" when
     * sending.
     */
    private boolean haseUnPayedRedPacket = false;
    /**
     * Comma-separated ids (see isSingleReceiver); empty uids and gids together mean no direct
     * receivers.
     */
    private String gids = "";
    private String gidNames = "";
    private String uids = "";
    private String uidNames = "";
    /**
     * Tracks whether the player reached start in onPrepared; setupVideoPlayer only configures the
     * player while it is false.
     */
    private boolean isPlaying = false;
    /**
     * Written by the player callbacks: true when preparation succeeds and false on a playback
     * error.
     */
    private boolean canSend = true;

    /**
     * Receiver selection returned by the receiver screen and passed back to it so the earlier
     * choice can be restored.
     */
    private List<Object> positions = new ArrayList<>();
    /**
     * Watermark style index; starts at -1 so the first watermark tap selects style 0.
     */
    int i = -1;
    /**
     * Number of newlines in the watermark text, added to the 44-character cap so line breaks don't
     * use up that budget.
     */
    int newlineCount = 0;
    /**
     * Records that the user asked to send, so a GIF finishing later continues the send in
     * gifSuccess.
     */
    private boolean isSendClicked = false;

    /**
     * Starts GIF generation before anything else so the GIF may be ready by the time the user taps
     * send.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        this.args = getIntent().getExtras();
        this.videoPath = this.args.getString("key_video_un_enc");
        L.d("打开了视频>>" + this.videoPath);
        // Without a usable video path nothing is set up and the screen closes.
        if (this.videoPath != null && !this.videoPath.trim().equals("")) {
            isSendClicked = false;
            //视频发送前先生成gif
            GifMakerUtils.INSTANCE.makeGifFromVideoFile(videoPath, this);

            this.uids = this.args.getString("key_send_uids");
            this.gids = this.args.getString("key_send_gids");
            this.uidNames = this.args.getString("key_send_uids_name");
            this.gidNames = this.args.getString("key_send_gids_name");
            initViews();
            // Recounts newlines after every edit and widens the length cap by that count; for
            // example two newlines give a cap of 46.
            tText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    L.i(TAG, "onTextChanged,count =" + count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String _s = s.toString();

                    // Reset before recounting so deleted newlines stop counting.
                    newlineCount = 0;
                    if (_s.trim().contains("\n")) {//统计换行符数量
                        for (int i = 0; i < _s.trim().length(); i++) {
                            String str = String.valueOf(_s.charAt(i));
                            if (str.equals("\n")) {
                                newlineCount = newlineCount + 1;
                            }
                        }
                    }
                    // With no newlines the filter is left as it is, so a wider cap set by the
                    // vertical style stays in place.
                    if (newlineCount != 0) {
                        tText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(44 + newlineCount)});
                    }
                }
            });

            initReceiverView();

            isPlaying = false;
            setupVideoPlayer();
            updatePermissionView();

            onForceGuide();
            // Registered only on the valid-path branch, after the views are ready to react to
            // events.
            EventBus.getDefault().register(this);
        } else {
            finish();
        }
    }

    /**
     * Shows the forced send guide until the stored config reports the guide task done; while
     * active, Back is swallowed and tapping the guide image sends.
     */
    public void onForceGuide() {
        if (HuluConfig.hasGuideTaskDone()) {
            forceGuideActive = false;
            hlHit.setVisibility(View.GONE);
        } else {
            forceGuideActive = true;
            hlHit.setVisibility(View.VISIBLE);
            ivGuidSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAfterGif();
                }
            });
        }
    }

    /**
     * Shared send entry for the send button and the guide image; it marks the guide as done so the
     * forced guide and the Back block end.
     */
    private void sendAfterGif(){
        HuluConfig.setIsNewUser(false);
        HuluConfig.setGuideTaskDone(true);

        // Set before the GIF check so gifSuccess knows to continue sending if the GIF completes
        // later.
        isSendClicked = true;

        // GIF ready: send at once; otherwise show loading and wait for gifSuccess or gifFailed to
        // resume or release the button.
        if (GifMakerUtils.INSTANCE.isSucceed()) {
            checkToSendVideo(haseUnPayedRedPacket);
        } else {
            //gif还没生成成功,先显示加载并生成
            showLoading(false);
            // Avoids starting a second generation while one is still running.
            if (!GifMakerUtils.INSTANCE.isBuiding()) {
                GifMakerUtils.INSTANCE.makeGifFromVideoFile(videoPath, PreviewActivity.this);
            }
        }
    }

    /**
     * Written by onForceGuide; while true, onKeyDown consumes the Back key.
     */
    boolean forceGuideActive = true;
    /**
     * Returning true consumes Back so it cannot leave the screen during the guide.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (forceGuideActive && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the visibility row only for send type 2, with the icon and label taken from the stored
     * permission (0 all, 1 friends, 2 only me); any other stored value leaves the previous icon
     * and text.
     */
    private void updatePermissionView() {
        // Missing extra defaults to type 1, which hides the row.
        int index = this.args.getInt("key_send_video_type_initial",1);
        switch (index) {
            case 0:
            case 1:
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                this.llPermisson.setVisibility(View.INVISIBLE);
                break;
            case 2:
                this.llPermisson.setVisibility(View.VISIBLE);
                switch (HuluConfig.getViewFcPermission()) {
                    case 0:
                        this.ivPermisson.setImageResource(R.drawable.ic_can_all);
                        this.tvAuth.setText("所有人可见");
                        break;
                    case 1:
                        this.ivPermisson.setImageResource(R.drawable.ic_only_friends);
                        this.tvAuth.setText("好友可见");
                        break;
                    case 2:
                        this.ivPermisson.setImageResource(R.drawable.ic_only_me);
                        this.tvAuth.setText("仅自己可见");
                        break;
                }
                break;
        }
    }

    /**
     * Unregisters from the bus and clears the preview flag in the shared config.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        HuluConfig.setPreview(false);
    }

    /**
     * Sticky subscription: a sticky event posted before registration is delivered on register, on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent<Integer> event) {
        if (event.equals("event_send_video")) {
            PreviewActivity.this.finish();
        }
    }

    /**
     * Stretches the video view to the display's real size, which includes system decoration areas,
     * rather than the app window size.
     */
    public void initViews() {
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealSize(size);
        int screenWidth = size.x;
        int screenHight = size.y;
        ViewGroup.LayoutParams layoutParams = this.myVideoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHight;
        this.myVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Fills the receiver label from the initial send type: type 1 prefers user names over group
     * names, type 2 shows the friend-circle label and sets sendToFc; an empty label hides the
     * receiver bar.
     */
    private void initReceiverView() {
        String receiverText = "";
        int index = this.args.getInt("key_send_video_type_initial",1);
        switch (index) {
            case 1:
                if (!TextUtils.isEmpty(this.uidNames)) {
                    receiverText = this.uidNames;
                } else if (!TextUtils.isEmpty(this.gidNames)) {
                    receiverText = this.gidNames;
                }
                break;
            case 2:
                receiverText = this.getString(R.string.friend_circle);
                this.sendToFc = true;
                break;
        }
        if (!TextUtils.isEmpty(receiverText)) {
            this.tvAllReceiver.setText(receiverText);
            this.sendVideoLayout.setVisibility(View.VISIBLE);
        } else {
            this.sendVideoLayout.setVisibility(View.GONE);
        }
        // Both buttons depend on uids, gids and sendToFc, so they are refreshed after those are
        // known.
        updateRedPacketButton();
        updateSnapChatButton();
    }

    private String getFcPermissionLabel() {
        return this.getString(R.string.friend_circle) + "(" + HuluConfig.getViewFcPermissionText() + ")";
    }

    /**
     * Re-enables the send controls that the send tap disabled, and restarts playback that onPause
     * stopped.
     */
    @Override
    public void onResume() {
        mBtnSend.setEnabled(true);
        tvAllReceiver.setEnabled(true);
        super.onResume();
        if (this.myVideoView != null && !this.myVideoView.isPlaying()) {
            this.myVideoView.start();
        }
    }

    /**
     * Pauses only if playing, so onResume can resume the same position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.myVideoView != null && this.myVideoView.isPlaying()) {
            this.myVideoView.pause();
        }
    }

    /**
     * One handler for all bound buttons, dispatched by view id.
     */
    @OnClick({R.id.btn_water_mark, R.id.btn_save_video, R.id.btn_back1, R.id.btn_send_red, R.id.tvAllReceiver, R.id.ll_permisson, R.id.btn_snap_chat, R.id.btn_send_jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_snap_chat: {
                // Toggles view-once; the hint toast appears only when switching it on.
                isSnapChat = !isSnapChat;
                btnSnapChat.setSelected(isSnapChat);
                if (this.isSnapChat) {
                    this.showToast(R.string.video_once_preview_hint);
                }
                break;
            }
            case R.id.btn_send_red:
                // A second tap on a pending red packet drops it instead of opening the red-packet
                // screen again.
                if (this.haseUnPayedRedPacket) {
                    this.haseUnPayedRedPacket = false;
                    btnSendRedPacket.setSelected(haseUnPayedRedPacket);
                } else if (!TextUtils.isEmpty(this.uids) || !TextUtils.isEmpty(this.gids)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_red_type", 1);
                    // Group ids take precedence: receive type "1" with gids, "0" with uids only.
                    if (!TextUtils.isEmpty(this.gids)) {
                        bundle.putString("key_red_receive_id", this.gids);
                        bundle.putString("key_red_receive_type", "1");
                    } else if (!TextUtils.isEmpty(this.uids)) {
                        bundle.putString("key_red_receive_id", this.uids);
                        bundle.putString("key_red_receive_type", "0");
                    }
                    // The result returns to onActivityResult under the same request code.
                    HuluNavigator.navToSendRed(this, bundle, 2361);
                }
                break;
            case R.id.btn_back1:
                onBackPressed();
                break;
            case R.id.ll_permisson:
                DialogPermissonFrag fragment = new DialogPermissonFrag();
                fragment.setCallback(this);
                showFragment(fragment, "setPermisson");
                break;
            case R.id.tvAllReceiver:
                if (this.haseUnPayedRedPacket) {
                }
                break;
            case R.id.btn_water_mark:
                needHandleWatermark = true;
                // Cycles styles 0 to 4: after style 4 the next tap wraps to 0.
                i++;
                if (i > 4) {
                    i = 0;
                }
                this.tText.setVisibility(View.VISIBLE);
                // Shows the text box and keyboard before restyling so the user can type right
                // away.
                showKeyBoardInput();
                applyWatermarkStyle(i);
                break;
            case R.id.btn_save_video:
                // Saves the original unencrypted video, not a watermarked copy.
                String srcPath = this.args.getString("key_video_un_enc");
                LocalFileMger.getInstance().saveVideo(this, srcPath);
                break;
            case R.id.btn_send_jump:
                // Disabled until a failure path or onResume enables it again, to block double
                // sends.
                mBtnSend.setEnabled(false);
                L.d(TAG, "Gif Start");
                sendAfterGif();
                break;
        }
    }

    //保存视频权限申请回调
    @PermissionSuccess(288)
    public void onRequestSuccess() {
        // Permission-granted callback for request 288; repeats the same save as the save button.
        LocalFileMger.getInstance().saveVideo(this, this.args.getString("key_video_un_enc"));

    }

    @PermissionFail(288)
    public void onRequestFail() {
        this.showToast(this.getString(R.string.save_fail_hint));
    }

    /**
     * Chooses the send route: with no ids, a friend-circle send goes out directly, no red packet
     * leads to the receiver screen, and a pending red packet does nothing; with any ids it sends
     * directly, not friend-circle only.
     */
    public void checkToSendVideo(boolean haseUnPayedRedPacket) {
        if (TextUtils.isEmpty(this.uids) && TextUtils.isEmpty(this.gids)) {
            if (this.sendToFc) {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        PreviewActivity.this.checkAndSendVideo(true, 0, 0, GifMakerUtils.INSTANCE.getPath());
                    }
                });
            } else if (!haseUnPayedRedPacket) {
                // Burns a pending watermark first, then opens the receiver screen.
                prepareVideoForSend();
            }
        } else {
            // runOnUiThread runs at once when already on the main thread, else posts the send
            // there.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    PreviewActivity.this.checkAndSendVideo(false, 0, 0, GifMakerUtils.INSTANCE.getPath());
                }
            });
        }
    }

    /**
     * Handles the red-packet screen (2361) and the receiver screen (6539); any result other than
     * RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(TAG, "onActivityResult,resultCode==" + resultCode);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2361:
                    // A result without a red-packet id leaves the pending state unchanged.
                    if (!TextUtils.isEmpty(data.getStringExtra("key_redpacket_id"))) {
                        this.haseUnPayedRedPacket = true;
                        btnSendRedPacket.setSelected(true);
                        // Merges the red-packet extras into args so later steps and the forwarded
                        // bundle see the red-packet id and message.
                        this.args.putAll(data.getExtras());
                    }
                    break;
                case 6539: {
                    this.onReceiverSelected(data);
                    break;
                }
            }
        }
    }

    /**
     * Builds the red-packet JSON stored in subDic from args and the current user, then shows the
     * payment dialog with args.
     */
    private void showPayRedDialog() {
        Gson gson = new Gson();
        VideoRedPacketInfo videoRedPacketInfo = new VideoRedPacketInfo();
        String redPacketId = this.args.getString("key_redpacket_id");
        videoRedPacketInfo.video_redpacket_content = this.args.getString("key_red_extra_msg");
        videoRedPacketInfo.video_redpacket_id = redPacketId;
        User account = Account.getUser();
        assert account != null;
        videoRedPacketInfo.video_redpacket_sendId = account.uid;
        if (!TextUtils.isEmpty(this.uids)) {
            // Type "0" when user ids are present, "1" for groups, matching the receive type used
            // in onClick.
            videoRedPacketInfo.video_redpacket_type = "0";
        } else {
            videoRedPacketInfo.video_redpacket_type = "1";
        }
        this.subDic = gson.toJson(videoRedPacketInfo);

        DialogPayRedFrag payRedFrag = DialogPayRedFrag.newInstance(args);
        args.putInt("key_red_type", 1);
        payRedFrag.show(this, getSupportFragmentManager(), "payForRedkmkm");
    }

    //接收选择接收人页面的返回
    private void onReceiverSelected(Intent data) {
        // Rebuilds receivers and the label from the receiver screen's result; a null result hides
        // the receiver bar and keeps the previous ids.
        StringBuilder builder=null;
      if(data!=null){
        this.positions = (List) data.getSerializableExtra("key_position_from_send");
        L.i(TAG, "checkReceiverStatus:" + positions);
         this.sendToFc = data.getBooleanExtra("key_is_sending_fc", false);
          // Friend-circle label goes first, so it leads the joined label.
          if (this.sendToFc) {
              builder = new StringBuilder();
              builder.append(getString(R.string.friend_circle)).append(",");
          }
        ArrayList<String> mNameList = data.getStringArrayListExtra("key_send_name_list");
        // ids are replaced only when names came back; an empty list keeps the previous ids and
        // drops any red packet.
        if (mNameList != null && !mNameList.isEmpty()){
            this.uids = data.getStringExtra("key_send_uids");
            this.gids = data.getStringExtra("key_send_gids");
            if (builder == null) builder = new StringBuilder();
            for (String name : mNameList) {
                builder.append(name).append(",");
            }
        } else {
            hideRedPacket();
        }

      }

        if (null != builder){
            // Drops only the last trailing comma: sendToFc with names [A, B] builds "circle,A,B,"
            // and shows "circle,A,B".
            builder.deleteCharAt(builder.lastIndexOf(","));
            tvAllReceiver.setText(builder.toString());
            sendVideoLayout.setVisibility(View.VISIBLE);
        }else {
            sendVideoLayout.setVisibility(View.GONE);
        }
        updateRedPacketButton();
        updateSnapChatButton();
    }

    /**
     * When both uids and gids are non-empty, the pending red packet is cleared through
     * hideRedPacket; the single-receiver branches only set visibility and keep the pending flag.
     */
    private void updateRedPacketButton() {
        if (!(TextUtils.isEmpty(this.uids) || TextUtils.isEmpty(this.gids))) {
            hideRedPacket();
        } else if (!this.sendToFc && isSingleReceiver(this.uids)) {
            this.btnSendRedPacket.setVisibility(View.INVISIBLE);
        } else if (!this.sendToFc && isSingleReceiver(this.gids)) {
            this.btnSendRedPacket.setVisibility(View.INVISIBLE);
        } else {
            hideRedPacket();
        }
    }

    //发朋友圈时隐藏快照按钮
    private void updateSnapChatButton() {
        // Friend-circle sends hide the view-once button but keep its space in the layout.
        btnSnapChat.setVisibility(sendToFc?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * True only for a non-empty list without commas: "12" gives true, "12,34" gives false, ""
     * gives false.
     */
    private boolean isSingleReceiver(String receivers) {
        return !TextUtils.isEmpty(receivers) ? receivers.split(",").length == 1 : false;
    }

    /**
     * Hides the button and clears the pending red packet, with the selected state kept in step.
     */
    private void hideRedPacket() {
        this.btnSendRedPacket.setVisibility(View.INVISIBLE);
        this.haseUnPayedRedPacket = false;
        btnSendRedPacket.setSelected(haseUnPayedRedPacket);
    }

    /**
     * Watermark path: handleWaterMark(false) ends in onWriteSuccess, which opens the receiver
     * screen; otherwise the screen opens immediately.
     */
    private void prepareVideoForSend() {
        final String savedPath = this.videoPath;
        if (this.needHandleWatermark) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    PreviewActivity.this.handleWaterMark(false, savedPath);
                }
            });
            // Cleared right after posting so a second trigger does not burn twice; onWriteFail
            // sets it again.
            this.needHandleWatermark = false;
            return;
        }
        goToSetReceiver(this.videoPath);
    }

    /**
     * Packs the current send state into args and opens the receiver screen with request 6539; a
     * missing file only shows a warning.
     */
    private void goToSetReceiver(String preSendVideoPath) {
        if (new File(preSendVideoPath).exists()) {
            this.args.putBoolean("key_is_sending_fc", this.sendToFc);
            this.args.putString("key_video_un_enc", preSendVideoPath);
            this.args.putBoolean("key_is_burn_after_reading", this.isSnapChat);
            this.args.putString("key_video_type", this.isSnapChat ? "1" : "n");
            // Same encoding as doSendVideo: "101" with a pending red packet, else "100"; "1"
            // view-once, else "n".
            this.args.putString("key_video_sub_type", this.haseUnPayedRedPacket ? "101" : "100");
            this.args.putString("key_version", "test");
            this.args.putString("key_video_sub_dict", this.subDic);
            this.args.putString("key_send_uids", this.uids);
            this.args.putString("key_send_gids", this.gids);
            // Passes the earlier selection back so the receiver screen can restore it.
            if (this.positions != null) {
                this.args.putSerializable("key_position_from_send", (Serializable) this.positions);
            }

            HuluNavigator.navToSetVideoReceiver(this, this.args, 6539);
            return;
        }
        showToast(R.string.warn_video_not_exists);
    }

    private void setupVideoPlayer() {
        // Only configures the player while it has not started.
        if (!isPlaying) {
            myVideoView.setClickable(false);
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    canSend = true;
                    // Looping keeps the preview playing until the user leaves.
                    mp.setLooping(true);

                    try {
                        mp.start();
                        isPlaying = true;
                        L.e(TAG, "begin");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        L.e(TAG, "begin-error>>" + e.getMessage());
                        isPlaying = false;
                    }
                }
            });

            // Any error code takes the default branch: it marks the video as unsendable and stops
            // looping.
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    canSend = false;

                    switch (what) {
                        default:

                            L.e(TAG, "error#what#" + what + "#extra#" + extra);
                            isPlaying = false;
                            try {
                                mp.setLooping(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                    // Returning false leaves the error unhandled here, so VideoView's own error
                    // handling follows.
                    return false;
                }
            });
            try {
                Uri parse = Uri.parse(this.videoPath);
                // 调用VideView的设置播放视频的方法
                myVideoView.setVideoURI(parse);
            } catch (Exception e) {
                // An unparseable path closes the screen.
                finish();
                e.printStackTrace();
            }

        }
    }

    //发送视频
    private void checkAndSendVideo(boolean isSendingFcOnly, int videoType, int videoNeedMoney, final String gifPath) {
        // Sends directly unless a watermark is pending; in that case handleWaterMark(true) runs
        // and onWriteSuccess recomputes the friend-circle-only flag and the GIF path itself.
        L.i(TAG, "checkToSendVideo,gifPath=" + gifPath);
        final String __srcPath = this.videoPath;
        if (this.needHandleWatermark) {
            handleWaterMark(true, __srcPath);
            this.needHandleWatermark = false;
        } else {
            doSendVideo(isSendingFcOnly, videoType, videoNeedMoney, this.videoPath, gifPath);
        }
    }

    /**
     * Checks that the video and GIF files exist, then uploads either as a friend-circle-only video
     * or as a queued upload task, and finishes with the outcome.
     */
    private void doSendVideo(boolean sendFcOnly, int videoType, int videoNeedMoney, String finishedVideoPath, String gifPath) {
        // A missing video shows a warning and leaves the screen open.
        if (!new File(finishedVideoPath).exists()) {
            this.showToast(R.string.warn_video_not_exists);

        } else if (TextUtils.isEmpty(gifPath)) {
            this.showToast(R.string.warn_video_gif_not_exists);
            mBtnSend.setEnabled(true);
            return;
        } else if (!new File(gifPath).exists()) {
            this.showToast(R.string.warn_video_gif_not_exists);
            mBtnSend.setEnabled(true);
            return;
        } else {
            // Friend-circle-only sends go through UploadUtils; all others are queued as a
            // VideoBean with the receivers and flags.
            if (sendFcOnly) {
                UploadUtils.sendFcVideoOnly(finishedVideoPath, gifPath);
            } else {
                VideoBean videoBean = VideoUploadManager.createVideoBean();

                videoBean.videoPath = finishedVideoPath;
                videoBean.uids = this.uids;
                videoBean.gids = this.gids;
                videoBean.sendToFc = this.sendToFc;
                videoBean.videoType = videoType;
                videoBean.videoNeedMoney = videoNeedMoney;
                videoBean.video_sub_dict = this.subDic;
                videoBean.video_sub_type = this.haseUnPayedRedPacket ? "101" : "100";
                videoBean.video_type = this.isSnapChat ? "1" : "n";
                // GIF cache path is read from the maker again rather than taken from the gifPath
                // argument.
                videoBean.gifCache = GifMakerUtils.INSTANCE.getPath();

                VideoUploadManager.getInstance().addTask(videoBean);
            }

            // Sticky post with 2 for friend-circle-only and 0 otherwise, so screens registering
            // later still receive it.
            EventBus.getDefault().postSticky(new CommonEvent<>("event_send_video", sendFcOnly ? 2 : 0));
            Intent intent = getIntent();
            intent.putExtra("key_is_sending_fc_only", sendFcOnly);
            intent.putExtra("key_is_sending_fc", this.sendToFc);
            // Resets the caller's send type to 0 in the result intent.
            intent.putExtra("key_send_video_type_initial",0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Hides the keyboard on every finish path, including sends and errors.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyBoardInput();
    }

    /**
     * Stops any running GIF generation when leaving by Back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GifMakerUtils.INSTANCE.cancel();
    }

    /**
     * Empty override: none of the base class's behavior for this hook runs here.
     */
    @Override
    protected void showStartAnimation() {
    }

    /**
     * Empty override, as for the start animation.
     */
    @Override
    protected void showBackAnimation() {
    }

    /**
     * Captures the root view's drawing cache as an encoded string and has VideoUtils write it into
     * the video; the outcome comes back through onWriteSuccess or onWriteFail.
     */
    private void handleWaterMark(boolean isSendingVideo, String srcPath) {
        // Clears focus before capture so the text box is no longer focused.
        this.tText.clearFocus();
        this.rootView.setDrawingCacheEnabled(true);
        this.rootView.buildDrawingCache();
        // Top and bottom bars and the hint are hidden before the cache is read; both write
        // callbacks show the bars again.
        this.topLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        if (this.ivHint.getVisibility() == View.VISIBLE) {
            this.ivHint.setVisibility(View.INVISIBLE);
        }
        String result = VideoUtils.handleBittoString(this.rootView.getDrawingCache());
        L.i(TAG, "handleWaterMark,result=" + result);
        // isSendingVideo is handed back unchanged in onWriteSuccess and decides whether to send or
        // to open the receiver screen.
        VideoUtils.writeVideoText(isSendingVideo, srcPath, result, this);
    }

    /**
     * Write callback; UI work is moved to the main thread.
     */
    @Override
    public void onWriteSuccess(final boolean isSendingVideo) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                PreviewActivity.this.topLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                if (isSendingVideo) {
                    // Friend-circle-only exactly when there are no user or group ids and sendToFc
                    // is set, the same test used by checkToSendVideo.
                    PreviewActivity.this.doSendVideo((TextUtils.isEmpty(PreviewActivity.this.uids) && TextUtils.isEmpty(PreviewActivity.this.gids) && PreviewActivity.this.sendToFc) ? true : false, 0, 0, PreviewActivity.this.videoPath, GifMakerUtils.INSTANCE.getPath());
                    return;
                }
                PreviewActivity.this.goToSetReceiver(PreviewActivity.this.videoPath);
            }
        });
        L.d("waterMark do success");
    }

    /**
     * Restores the bars, keeps the watermark pending, re-enables send and shows code 11, the
     * generic send failure.
     */
    @Override
    public void onWriteFail() {
        L.d("waterMark do fail");
        this.runOnUiThread(new Runnable() {
            public void run() {
                PreviewActivity.this.topLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.needHandleWatermark = true;
                PreviewActivity.this.mBtnSend.setEnabled(true);
                PreviewActivity.this.showSendErrorHint(11);
            }
        });
    }

    /**
     * Maps a status code to its toast; codes not listed, such as 2, show nothing.
     */
    private void showSendErrorHint(int statusCode) {
        switch (statusCode) {
            case 1:
                this.showToast(R.string.uisdk_send_message_error_text_empty);
                return;
            case 3:
                this.showToast(R.string.uisdk_send_message_error_local_file_not_exists);
                return;
            case 4:
                this.showToast(R.string.uisdk_send_message_error_send_too_frequently);
                return;
            case 5:
                this.showToast(R.string.uisdk_send_message_error_file_too_large);
                return;
            case 6:
                this.showToast(R.string.uisdk_send_message_error_file_format);
                return;
            case 7:
                this.showToast(R.string.uisdk_send_message_error_not_login);
                return;
            case 8:
                this.showToast(R.string.uisdk_send_message_error_no_local_data);
                return;
            case 9:
                this.showToast(R.string.uisdk_send_message_error_db_not_ready);
                return;
            case 10:
                this.showToast(R.string.uisdk_send_message_error_unsupport_msg_type);
                return;
            case 11:
                this.showToast(R.string.uisdk_send_message_error_fail);
                return;
            case 100:
                this.showToast(R.string.uisdk_send_message_error_unknown);
                return;
            default:
                return;
        }
    }

    /**
     * Focuses the text box and opens the keyboard only when the text is blank.
     */
    public void showKeyBoardInput() {
        tText.requestFocus();
        InputMethodManager inputmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (TextUtils.isEmpty(tText.getText().toString().trim())) {
            inputmanager.showSoftInput(tText, 0x00000002);
        }
    }

    public void hideKeyBoardInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the text box's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(tText.getWindowToken(), 0);
    }

    //应用文字水印样式
    private void applyWatermarkStyle(int type) {
        // Applies one of five overlay styles to the watermark text box; styles change layout rules
        // in place, so each one builds on the rules left by the previous one.
        switch (type) {
            // Bottom-centered bold white text with a shadow, 70dp side margins and 125dp bottom
            // margin; the line and date are hidden.
            case 0://横排居中,阴影
                RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) tText.getLayoutParams();
                line.setVisibility(View.INVISIBLE);
                tvDate.setVisibility(View.INVISIBLE);
                layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams0.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams0.setMargins((int) SystemUtils.dp2px(this, 70), 0, (int) SystemUtils.dp2px(this, 70), (int) SystemUtils.dp2px(this, 125));
                tText.setGravity(Gravity.CENTER);
                tText.setLayoutParams(layoutParams0);

                tText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tText.setTextColor(getResources().getColor(R.color.white));
                tText.setShadowLayer(4.0f, 1, 1, getResources().getColor(R.color.font_apple_normal_1));
                tText.setTextSize(20);
                break;
            // Only drops bold and the shadow; position stays as style 0 left it.
            case 1://横排居中,无阴影
                tText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tText.setTextColor(getResources().getColor(R.color.white));
                tText.setShadowLayer(0.0f, 0, 0, 0);
                break;
            // Left-aligned at the bottom with 40dp left margin; CENTER_HORIZONTAL is removed so it
            // does not fight the start alignment.
            case 2://左对齐
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tText.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                tText.setGravity(Gravity.LEFT);
                layoutParams2.setMargins((int) SystemUtils.dp2px(this, 40), 0, (int) SystemUtils.dp2px(this, 60), (int) SystemUtils.dp2px(this, 125));
                tText.setLayoutParams(layoutParams2);
                tText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                break;
            case 3://竖排

                // Fresh params at the current width with the top rule, dropping the bottom rules
                // carried by the earlier styles.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                int len;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.RIGHT_OF);
                tText.setGravity(Gravity.CENTER);
                layoutParams.setMargins((int) SystemUtils.dp2px(this, 70), (int) SystemUtils.dp2px(this, 100), (int) SystemUtils.dp2px(this, 70), 0);
                tText.setLayoutParams(layoutParams);

                String shuPai = tText.getText().toString();
                StringBuffer buffer = new StringBuffer();
                boolean containsLetters = containsLetters(shuPai);
                // Vertical layout is simulated by putting "/" after each character, only when the
                // text is non-blank and has no Latin letters: "你好" becomes "你/好/".
                if (!TextUtils.isEmpty(shuPai.trim()) && !containsLetters) {
                    len = shuPai.length();
                    for (int j = 0; j < len; j++) {
                        buffer.append(shuPai.charAt(j) + "/");
                    }
                    len = buffer.length();
                    // The cap is raised before setText because the length filter also truncates
                    // text set in code; 30 characters grow to 60 and get a 60 cap.
                    if (len > 44) {
                        tText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                    } else {
                        tText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(44)});
                    }
                    tText.setText(buffer);
                } else {
                    // Text with Latin letters or only blanks is kept as typed, with the
                    // newline-aware cap.
                    tText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(44 + newlineCount)});
                    tText.setText(shuPai);
                }

                tText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tText.setTextSize(19);
                tText.setTextColor(getResources().getColor(R.color.white));

                break;
            // Shows the decorative line and the date in English form in a script font, with the
            // text back at the bottom center.
            case 4:
                line.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);

                tvDate.setTypeface(FontCache.getTypeface("font/SnellRoundhand.ttf", this), Typeface.BOLD);
                tvDate.setText(TimeUtils.date2en());

                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tText.getLayoutParams();
                layoutParams4.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams4.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams4.setMargins((int) SystemUtils.dp2px(this, 70), 0, (int) SystemUtils.dp2px(this, 70), (int) SystemUtils.dp2px(this, 125));
                tText.setLayoutParams(layoutParams4);
                tText.setGravity(Gravity.CENTER);
                // Strips the separators added by style 3: "你/好/" becomes "你好"; typed slashes are
                // removed too.
                String pazi = tText.getText().toString().replace("/", "");

                // Cap reset to 44 plus newlines before setText so the joined text is not cut at
                // the wider vertical cap.
                tText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(44 + newlineCount)});
                tText.setText(pazi);
                tText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * True if any single character is an ASCII letter: "ab你" gives true, "123你" gives false.
     */
    private static boolean containsLetters(String code) {
        boolean flag = false;
        for (int i = 0; i < code.length(); i++) {
            String substring = code.substring(i, i + 1);
            if (substring.matches("[a-zA-Z]+")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Ignores the argument and redraws from the stored permission, which the dialog is expected to
     * have saved already.
     */
    @Override
    public void onSetPermission(int permission) {
        updatePermissionView();
    }

    //gif回调--------------start
    @Override
    public void gifSuccess(final String mGifPath) {
        // GIF callback; handling moves to the main thread.
        L.d(TAG, "Gif End");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "mGifPath = " + mGifPath);
                // An empty path counts as failure: toast and re-enabled send button.
                if (!TextUtils.isEmpty(mGifPath)) {
                    // Continues a send only if the user already tapped send; a GIF finished
                    // earlier just waits.
                    if (isSendClicked) {
                        checkToSendVideo(haseUnPayedRedPacket);
                    }
                } else {
                    showToast(getResources().getString(R.string.gif_maker_failed));
                    mBtnSend.setEnabled(true);
                }
                // Loading is closed in both branches, including when the send route has already
                // finished the screen.
                closeLoading();
            }
        });

    }

    /**
     * Releases the loading view and the send button so the user can retry, which restarts
     * generation in sendAfterGif.
     */
    @Override
    public void gifFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                showToast(getResources().getString(R.string.gif_maker_failed));
                mBtnSend.setEnabled(true);
            }
        });
    }
    //  gif回调---------------end
}
