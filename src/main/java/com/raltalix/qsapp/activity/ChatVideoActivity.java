/*
 * Runs a chat screen that switches between a live camera for recording a video reply and a
 * horizontal pager that plays the chat's videos, with a strip of thumbnails kept in step below it.
 * Messages come from MsgManager into mMsgList, which both adapters share; listener callbacks add,
 * update or remove entries there and then refresh the adapters on the UI thread. Preview frames
 * are copied into a shared buffer and handed to a background face tracker whose results go to
 * ZZFaceManager_v2. Recording runs through RecordHelper and RecordManager, and the finished file
 * is watched until PreviewActivity can be opened with it. The MsgManager listener is keyed by
 * mChatId: registered in onStart, removed in onStop, and moved when onNewIntent switches chat.
 */
package com.raltalix.qsapp.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.raltalix.effect.face.ZZFaceManager_v2;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.adapter.ChatDetailBottomAdapter;
import com.raltalix.qsapp.adapter.holder.BaseChatDetailBottomVH;
import com.raltalix.qsapp.adapter.holder.BaseChatDetailVH;
import com.raltalix.qsapp.adapter.holder.CVFullScreenBaseVH;
import com.raltalix.qsapp.camera.RecordHelper;
import com.raltalix.qsapp.camera.RecordManager;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;
import com.raltalix.qsapp.camera.widget.CameraSurfaceView;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.IChatFragmentListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.uitil.ProtoLog;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.DialogForChatVideoFrag;
import com.raltalix.qsapp.fragment.DialogForMeiyanFrag;
import com.raltalix.qsapp.fragment.DialogForPermissionFrag;
import com.raltalix.qsapp.fragment.DialogTaskShareFrag;
import com.raltalix.qsapp.friend.GroupInfoActivity;
import com.raltalix.qsapp.game.ARGameActivity;
import com.raltalix.qsapp.main.util.EffectUI;
import com.raltalix.qsapp.main.util.VideoFileObserver;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SpeedControl;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.raltalix.qsapp.view.HintLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.multitrack106.Accelerometer;
import com.sankuai.xm.im.IMMsgHandler;
import com.sankuai.xm.im.IMVideoInfo;
import com.sensetime.stmobileapi.AuthCallback;
import com.sensetime.stmobileapi.STMobileFaceAction;
import com.sensetime.stmobileapi.STMobileMultiTrack106;
import com.sensetime.stmobileapi.STUtils;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for the pager and thumbnail adapters, the record helper and manager, the
 * message service, the video file observer and the pull layout, so many of its public methods are
 * callbacks from those objects.
 */
public class ChatVideoActivity extends BaseActivity implements ChatDetailAdapter.ChatDetailListener, ChatDetailBottomAdapter.SelectCoverListener,
        RecordHelper.RecordTaskListener, RecordHelper.RecordTaskTickListener, RecordManager.RecordListener, IChatFragmentListener,
        VideoFileObserver.VideoFileListener, FcDetailLayout.OnRefreshListener {

    public static final String TAG = "ChatVideoActivity";

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.iv_change_view)
    protected View ivChangeView;

    @BindView(R.id.tv_add_friend)
    protected View addFriend;

    @BindView(R.id.recycler_view)
    protected RecyclerView mBottomRecyclerView;

    @BindView(R.id.recyclerViewPager)
    protected RecyclerViewPager mTopRecyclerView;

    @BindView(R.id.layout_about_record)
    protected View layoutAboutRecord;

    @BindView(R.id.layout_record)
    protected View layoutRecord;

    @BindView(R.id.container_more_action)
    protected View containerForMore;

    @BindView(R.id.btn_beauty)
    protected View btnBeauty;
    @BindView(R.id.btn_effect)
    protected View btnEffect;
    @BindView(R.id.btn_send_red)
    protected View btnSendRed;
    @BindView(R.id.btn_collapse_thumb)
    protected View btnCollapse;
    @BindView(R.id.btn_switch_front)
    protected ImageView btnSwitchFront;
    @BindView(R.id.btn_record_video_main)
    protected View btnRecord;
    @BindView(R.id.btn_switch_meiyan)
    protected View isMeiYanView;


    @BindView(R.id.filter_rv)
    protected RecyclerView filterRv;

    @BindView(R.id.layout_tx)
    protected LinearLayout layoutTx;

    @BindView(R.id.ic_ring_view)
    protected RingView ringView;
    @BindView(R.id.ic_circle_view)
    protected CircleView vstart3;

    @BindView(R.id.specific_tip)
    protected TextView specificTip;

    @BindView(R.id.layout_bottom_action)
    protected View layoutBottomAction;
    @BindView(R.id.layout_status)
    protected View layoutStatus;

    @BindView(R.id.name_view)
    protected TextView nameView;

    @BindView(R.id.name_view_bottom)
    protected TextView nameViewBottom;

    @BindView(R.id.btn_see_more)
    protected View btnSeeMore;

    @BindView(R.id.iv_facetracking)
    protected ImageView ivFaceTracking;

    @BindView(R.id.layout_fcdetail)
    protected FcDetailLayout layoutFcDetail;

    @BindView(R.id.effect_hint1)
    ImageView effectHint1;
    @BindView(R.id.effect_hint2)
    ImageView effectHint2;

    private boolean isGroup;// 是否群聊

    /**
     * Single list that backs both adapters, sorted by stamp ascending, so index 0 is the oldest
     * message and the last index the newest. Pager positions, thumbnail positions and
     * currentPostion all index into this list.
     */
    private ArrayList<UIMessage> mMsgList = new ArrayList<>();

    private EffectUI effectUI;

    protected CameraSurfaceView mCameraSurfaceView;

    /**
     * Both adapters receive mMsgList through setData, so a position means the same message in the
     * pager and in the thumbnail strip.
     */
    private ChatDetailAdapter mTopAdapter;
    private ChatDetailBottomAdapter mBottomAdapter;
    private LinearLayoutManager mTopLayoutManager;
    private LinearLayoutManager mBottomLayoutManager;

    private ActivityHandler handler;
    /**
     * Chat whose messages are shown; it starts at 0, so the first refreshChatData loads unless the
     * extras carry id 0. It is also the key under which this activity is registered with
     * MsgManager.
     */
    private long mChatId;
    private String mChatUsername;// 聊天对方名字
    /**
     * Lowest msgId seen so far; 0 means none yet, and after that updateMinMsgId only lowers it.
     */
    private long mMinMsgId;
    private String toMsgUuid;// 传递过来的item UUID
    private String mChatAvatarUrl;// 聊天对方头像
    private short mChatFormat;// 2为群聊
    /**
     * The current intent extras; playRecordedVideo writes recipient keys into this same bundle
     * before passing it to the preview screen.
     */
    private Bundle args;
    private long myUid;
    /**
     * Both helpers report back to this activity: RecordHelper through the task and tick listeners
     * set in initCameraView, RecordManager through setListener.
     */
    private RecordHelper mRecordHelper;
    private RecordManager mRecordManager;
    /**
     * File of the last finished recording, set in onRecordAfter and read by the file watcher and
     * by the fallback play check.
     */
    private String mVideoPath;
    /**
     * Reset to 0 when a recording starts or is cancelled and set from stopRecord; it is passed to
     * the preview screen cast to int.
     */
    private long mVideoDuration;
    private VideoFileObserver mVideoObserver;
    private Accelerometer acc;//重力感应，用于人脸检测方向
    boolean guideActive = true;//任务新手引导是否开启


    /**
     * Relation to the chat partner as last read from the database or from an add-friend result;
     * getFriendStatus hands it to the adapters. It starts at 4, the same value the add-friend
     * success branch writes.
     */
    private int friendStatus = 4;
    /**
     * Index in mMsgList of the item shown in the pager; -1 until applyMessageList picks one, then
     * updated by pager scrolls and thumbnail taps.
     */
    private int currentPostion = -1;
    /**
     * Whether the thumbnail strip should be shown; setBottomCoverVisible applies it, refreshData
     * recomputes it from the list, and opening the effect or filter panel clears it.
     */
    private boolean showBottomVideoCover = true;

    private boolean hasAutoPlay;

    /**
     * True after scrollCameraPause released the camera; setCameraVisibility reads it so pause and
     * resume each run once per mode switch.
     */
    boolean cameraPaused = false;
    private boolean DEBUG = false;

    /**
     * Created in startTracker and destroyed in onPause; every use and the destroy happen under
     * trackerLock, so a running track call never sees the tracker freed midway.
     */
    private STMobileMultiTrack106 tracker = null;
    private final Object trackerLock = new Object();
    /**
     * Set in onPause and cleared in startTracker; trackFaceIfReady and the track task both check
     * it so no frame is tracked while paused.
     */
    private boolean killed = false;

    /**
     * nv21 receives each preview frame under nv21Lock; tmp is the tracker's own copy, so the
     * preview thread can overwrite nv21 while a frame is being tracked.
     */
    private byte[] tmp;
    private byte[] nv21;
    private final Object nv21Lock = new Object();
    /**
     * Full physical screen size from getRealSize, used both to size the camera view and to map
     * face points to screen space.
     */
    private int realWidth;
    private int realHeight;
    private static final int ST_MOBILE_TRACKING_ENABLE_FACE_ACTION = 32;
    /**
     * 65552 is ST_MOBILE_TRACKING_SINGLE_THREAD (0x10000, 65536) plus
     * ST_MOBILE_TRACKING_ENABLE_DEBOUNCE (0x10, 16), so it combines the two flags defined below.
     */
    private static final int ST_MOBILE_TRACKING_DEFAULT_CONFIG = 65552;
    private static final int ST_MOBILE_TRACKING_MULTI_THREAD = 0x00000000; //双线程
    private static final int ST_MOBILE_TRACKING_ENABLE_DEBOUNCE = 0x00000010; // 开启去抖动
    private static final int ST_MOBILE_TRACKING_SINGLE_THREAD = 0x00010000; //单线程
    /**
     * Frames tracked during the last second, written by the track task; being static, it is shared
     * by every instance.
     */
    public static int fps;
    /**
     * Set when a new frame has been copied into nv21 and cleared when the track task takes it, so
     * a queued task that finds it cleared does nothing.
     */
    private boolean isNV21ready = false;

    /**
     * With MAX_CHECK at 1 the fallback check keeps polling until checkNum reaches 2; see
     * mCheckPlayTask for the timing.
     */
    private static final int MAX_CHECK = 1;
    private int checkNum = 0;
    /**
     * Cleared in onResume, so each resume allows one new preview to be opened.
     */
    private boolean isAlreadyGotoVideo = false;// 是否已经跳转到预览

    /**
     * While true, onClick ignores every button except the camera switch.
     */
    private boolean isTouchRecord = false;//是否触摸了录制按钮
    private boolean isReceverMsg = false;//是否已经收到了消息

    /**
     * Pager holder treated as the one playing; download and status callbacks compare their message
     * or video id against it, and onDestroy clears it.
     */
    private BaseChatDetailVH currentVH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs the views of the layout set on the next line, and refreshChatData's
        // background load ends in applyMessageList, which uses the adapters initView builds, so
        // this order must stay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_chat_detail2);
        myUid = Account.getUid();
        args = getIntent().getExtras();
        initView(rootView);
        refreshChatData();
        updateHintVisibility(false);
    }

    /**
     * forceHide hides the guide hint without touching guideActive; otherwise both follow the
     * stored guide-done flag, so guideActive turns false once the guide is done.
     */
    private void updateHintVisibility(boolean forceHide) {
        if (forceHide) {
            hlHint.setVisibility(View.GONE);
        } else {
            if (HuluConfig.hasGuideTaskDone()) {
                guideActive = false;
                hlHint.setVisibility(View.GONE);
            } else {
                guideActive = true;
                hlHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Guide overlays: hlHint is the record hint shown while the guide is pending, and hlScollHint
     * the scroll hint offered after a video finishes.
     */
    @BindView(R.id.hl_hint)
    RelativeLayout hlHint;
    @BindView(R.id.iv_video_hint)
    ImageView ivVideoHint;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.hl_scoll_hint)
    HintLayout hlScollHint;
    @BindView(R.id.iv_scoll_hint)
    ImageView ivScollHint;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the guide task is done the back key is consumed here, so onBackPressed never runs
        // and back cannot leave the screen.
        if (!HuluConfig.hasGuideTaskDone() && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        args = intent.getExtras();
        // The listener is removed under the old mChatId before refreshChatData may change it, then
        // registered under the new one; removing it after the refresh would use the new id
        // instead.
        MsgManager.getInstance().removeIChatFragmentListener(mChatId);
        refreshChatData();
        MsgManager.getInstance().registerIChatFragmentListener(mChatId, this);
    }

    @Override
    public ArrayList<UIMessage> getMsgLists() {
        return mMsgList;
    }

    @Override
    public void onChatTitleChange(CharSequence charSequence) {

    }

    @Override
    public void onDeleteMessageRes(int i, String s) {
        // Deleted and revoked messages are both dropped from the list by uuid, which also sends
        // the screen back to the camera.
        removeMessageByUuid(s);
    }

    @Override
    public void onRevokeMsgRes(int res, String msgUuid) {
        removeMessageByUuid(msgUuid);
    }

    @Override
    public void onGetBuddyList(ArrayList<UIInfo> arrayList) {

    }

    @Override
    public void onNotifyPubMenuChanges(boolean b) {

    }

    @Override
    public void onQueryMessageUIRes(int i, ArrayList<UIMessage> arrayList) {

    }

    @Override
    public void onQueryUInfoRes(long l, UIInfo uiInfo) {

    }

    @Override
    public void onRecvMessageUIRes(final ArrayList<UIMessage> msgs) {

        // Empty batches are ignored. On the UI thread the batch is merged and resorted, then the
        // adapters are refreshed without jumping the thumbnail strip to the newest item.
        if (!msgs.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int peek = MsgManager.getInstance().getUnreadCount();
                    onUnreadCountChanged(peek);
                    addMessage2List(msgs);
                    refreshAfterMessageChange(false);
                }
            });
        }

    }

    @Override
    public void onRecvMessageStatusUIRes(String msgUuid, long msgId, int msgStatus, int fileStatus) {
        L.d("onRecvMessageStatusUIRes");
        // Runs on a pool thread: the list entry is patched first, then updateMessageStatus finds
        // its position and redraws on the UI thread; the progress of -1 means only the thumbnail
        // is redrawn.
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                updateLocalMessage(msgUuid, msgId, msgStatus, fileStatus);
                L.i(ChatVideoActivity.TAG, "onRecvMessageStatusUIRes,msgStatus＝" + msgStatus + "fileStatus=" + fileStatus);
                updateMessageStatus(msgUuid, msgStatus, fileStatus, -1);
            }
        });

    }

    @Override
    public void onSendMessageUIRes(final UIMessage msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // addFlag is true when the message's sender is not this user, and only then is the
                // new count sent to MsgManager. A message with msgStatus 4 also re-runs the guide
                // hint check.
                boolean addFlag = addMessageToList(msg);
                sortMessageList();
                if (msg.msgStatus == 4) {
                    updateHintVisibility(false);
                }
                refreshAfterMessageChange(true);
                if(addFlag)
                    MsgManager.getInstance().notifyMsgCountChange(mMsgList.size());
            }
        });
    }

    @Override
    public void onSendMessageUIStatusRes(final String msgUuid, final long msgId, int msgStatus, final int fileStatus) {
        L.d("onSendMessageUIStatusRes,msgStatus＝" + msgStatus + "fileStatus=" + fileStatus);
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                updateLocalMessage(msgUuid, msgId, msgStatus, fileStatus);
                updateMessageStatus(msgUuid,msgStatus,fileStatus,-1);
            }
        });

    }

    @Override
    public void onDownloadProgress(final String url, final int schedule) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentVH != null && currentVH instanceof CVFullScreenBaseVH) {
                    // The video id is the last path segment of the url, so ".../v/abc123" gives
                    // "abc123"; progress is applied only when that matches the video of the holder
                    // now playing, whose fileStatus is then set to 12.
                    String videoId = url.substring(url.lastIndexOf(File.separator) + 1);
                    CVFullScreenBaseVH vh = (CVFullScreenBaseVH) currentVH;
                    IMVideoInfo imVideoInfo = vh.videoInfo;
                    if (TextUtils.equals(imVideoInfo.videoId, videoId)) {
                        imVideoInfo.fileStatus = 12;
                        currentVH.updateFileStatus(schedule);
                    }
                }
            }
        });

    }

    @Override
    public void onDownloadFinish(int i, final String url) {
        // Only result 14 is acted on. A finished download for the playing holder retries playback
        // with downloading disabled, so a still-missing file does not trigger another download.
        if (i == 14) {
            if (currentVH instanceof CVFullScreenBaseVH) {
                String videoId = url.substring(url.lastIndexOf(File.separator) + 1);
                if (TextUtils.equals(videoId, ((CVFullScreenBaseVH) currentVH).videoInfo.videoId)) {
                    tryToPlayOrDownload(currentVH.getAdapterPosition(), (CVFullScreenBaseVH) currentVH, false);
                }
            }
        }
    }

    @Override
    public void onUploadProgress(final String msgUuid, double percent) {
        // Upload progress is reported as msgStatus 3 and fileStatus 2 with the raw percent;
        // updateMessageStatus treats it as a fraction, multiplying by 100 for the holder.
        updateMessageStatus(msgUuid,3,2,percent);
    }

    /**
     * Matches uuids case-insensitively and copies the body from MsgManager's copy of the message,
     * so the list entry gets the service's current body along with the new status and msgId.
     */
    private void updateLocalMessage(String msgUuid,long msgId, int msgStatus, int fileStatus) {
        for (int i = 0; i < mMsgList.size(); i++) {
            UIMessage msg = mMsgList.get(i);
            if (msg.msgUuid.equalsIgnoreCase(msgUuid)) {
                UIMessage message = MsgManager.getInstance().getMessageByUuid(msgUuid);
                msg.msgStatus = msgStatus;
                msg.fileStatus = fileStatus;
                msg.body = message.body;
                msg.msgId = msgId;
            }
        }
    }


    private void onUnreadCountChanged(int peek) {
    }

    /**
     * 添加消息到列表
     *
     * @return 新增的对方发过来的消息数
     */
    public int addMessage2List(ArrayList<UIMessage> msgs) {
        // The count is of messages whose sender is not this user, as reported by addMessageToList,
        // which includes repeats that only updated an existing entry. The list is resorted once
        // after the whole batch.
        int count = 0;
        if (msgs != null) {
            for (UIMessage uiMessage : msgs) {
                if (addMessageToList(uiMessage)) {
                    count++;
                }
            }
            sortMessageList();
        }
        return count;
    }

    /**
     * A uuid already in the list has its stamp, status, body and msgId overwritten in place
     * instead of being added twice. A new entry is appended only if it belongs to the chat
     * MsgManager reports as current and its type passes isValidMsg. The return value depends only
     * on the sender, not on whether anything was appended.
     */
    private boolean addMessageToList(UIMessage uiMessage) {
        boolean isOtherSender = false;
        if (uiMessage != null) {
            L.w(TAG, "addMessage,uuid=" + uiMessage.msgUuid);
            boolean isRepeat = false;
            for (int i = 0; i < mMsgList.size(); i++) {
                UIMessage message = mMsgList.get(i);
                if (message != null && message.msgUuid.equals(uiMessage.msgUuid)) {
                    L.w(TAG, "addMessage is repeat,uuid=" + uiMessage.msgUuid);
                    message.stamp = uiMessage.stamp;
                    message.msgStatus = uiMessage.msgStatus;
                    message.fileStatus = uiMessage.fileStatus;
                    message.body = uiMessage.body;
                    message.msgId = uiMessage.msgId;
                    isRepeat = true;
                }
            }
            if (!isRepeat && uiMessage.chatId == MsgManager.getInstance().getChatId()) {
                if (IMMsgHandler.isValidMsg(uiMessage.msgType)) {
                    mMsgList.add(uiMessage);
                }
            }

            if (uiMessage.sender != myUid) {// 判断是否是别人发送的消息
                isOtherSender = true;
            }
        }
        return isOtherSender;
    }

    private void refreshChatData() {
        final long chatId = args.getLong("key_chat_id");
        // Reloads only when the extras name a different chat. loadChatInfo runs synchronously, so
        // mChatId is already updated when the pool task starts; the task reads up to 200 messages
        // from ts 0, sorts them and hands off to applyMessageList on the UI thread.
        if (mChatId != chatId) {
            loadChatInfo(args);
            HuLuApplication.poolExecute(new Runnable() {
                @Override
                public void run() {
                    mMsgList = getMessageList(0, 200);
                    sortMessageList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyMessageList();
                        }
                    });
                }
            });
        }
    }

    /**
     * Chat type 2 marks a group. mChatUsername holds the extras value until the data source
     * answers, then becomes the group name with its size, such as "Team(5)", or the friend's
     * display name; on failure the extras value stays.
     */
    private void loadChatInfo(Bundle bundle) {
        mChatId = bundle.getLong("key_chat_id");
        mChatFormat = bundle.getShort("key_chat_type");
        mChatAvatarUrl = bundle.getString("key_chat_avatar");
        isGroup = mChatFormat == 2;
        mChatUsername = bundle.getString("key_chat_name", "");
        if (isGroup) {
            FriendDataSource.getInstance().getGroupBaseInfo(String.valueOf(mChatId), new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object data) {
                    onGroupLoaded((MyGroup) data);
                }

                protected void onGroupLoaded(MyGroup data) {
                    mChatUsername = data.getName() + "(" + data.groupsize + ")";
                    refreshNameView();
                }

                @Override
                protected void onSafeFaile(DataSourceError error) {

                }
            });
        } else {
            FriendDataSource.getInstance().getFriendInfo(String.valueOf(mChatId), new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object data) {
                    onFriendLoaded((Friend) data);
                }

                protected void onFriendLoaded(Friend data) {
                    mChatUsername = data.getDisplayName();
                    refreshNameView();
                }

                @Override
                protected void onSafeFaile(DataSourceError error) {

                }
            });
        }
    }

    private void refreshNameView() {
        // An empty name hides the label with INVISIBLE, so the header keeps its space.
        if (TextUtils.isEmpty(mChatUsername)) {
            nameView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setText(mChatUsername);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<UIMessage> getMessageList(long ts, int limit) {
        // A null result from MsgManager becomes an empty list, so callers never receive null.
        ArrayList<UIMessage> list = MsgManager.getInstance().getMessageList(ts, limit);
        return list == null ? new ArrayList<UIMessage>() : filterValidMessages(list);
    }

    /**
     * Keeps only entries whose msgType passes isValidMsg; a null or empty list is returned as it
     * came.
     */
    private ArrayList<UIMessage> filterValidMessages(ArrayList<UIMessage> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<UIMessage> validList = new ArrayList<>();
            for (UIMessage uiMessage : list) {
                if (IMMsgHandler.isValidMsg(uiMessage.msgType))
                    validList.add(uiMessage);
            }
            list = validList;
        }
        return list;
    }

    /**
     * Orders by stamp ascending with explicit comparisons; returning 1, 0 or -1 rather than a
     * subtracted difference keeps long stamps from being truncated to int. Equal stamps keep their
     * order because Collections.sort is stable.
     */
    private void sortMessageList() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            Collections.sort(mMsgList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    UIMessage uiMessage1 = (UIMessage) o1;
                    UIMessage uiMessage2 = (UIMessage) o2;
                    return compareByStamp(uiMessage1, uiMessage2);
                }

                public int compareByStamp(UIMessage uiMessage1, UIMessage uiMessage2) {
                    return uiMessage1.stamp > uiMessage2.stamp ? 1 : uiMessage1.stamp == uiMessage2.stamp ? 0 : -1;
                }
            });
        }
    }

    private void onMinMsgIdLoaded(long minMsgId) {
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Back finishes only while the record layout is visible, that is in camera mode; in browse
        // mode it switches back to the camera instead.
        if (canFinishFrag()) {
            super.onBackPressed();
        } else {
            setCameraVisibility(true);
        }
    }

    private void removeMessageByUuid(final String msgUuid) {
        // Runs on a pool thread and removes only the first entry with this uuid. If one was
        // removed, both adapters are refreshed on the UI thread and the camera view is forced back
        // on.
        HuLuApplication.poolExecute(new Runnable() {
            public void run() {
                boolean flag = false;
                Iterator iterator = ChatVideoActivity.this.mMsgList.iterator();

                while (iterator.hasNext()) {
                    UIMessage message = (UIMessage) iterator.next();
                    if (message.msgUuid.equals(msgUuid)) {
                        iterator.remove();
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    ChatVideoActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ChatVideoActivity.this.refreshData(true);
                        }
                    });
                }

            }
        });
    }

    protected void initView(View contentView) {
        L.d(TAG, "onInflated");
        LayoutInflater mInflater = LayoutInflater.from(this);
        // listVideoUtil must exist before the pager adapter, which receives it. When initView runs
        // from onCreate, toMsgUuid has not yet been read from the extras; applyMessageList fills
        // it later.
        listVideoUtil = new ListVideoUtil(this);
        initCameraView(contentView);
        mTopLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTopRecyclerView.setLayoutManager(mTopLayoutManager);
        mTopAdapter = new ChatDetailAdapter(this, this, mInflater, listVideoUtil);
        mTopRecyclerView.setAdapter(mTopAdapter);
        mBottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBottomRecyclerView.setLayoutManager(mBottomLayoutManager);
        mBottomAdapter = new ChatDetailBottomAdapter(this, this, mInflater, toMsgUuid);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
        initTopScrollListener();
        // Pulling the detail layout past a distance of 200 triggers onRefresh, which returns to
        // the camera.
        layoutFcDetail.setDistanceToTriggerSync(200);
        layoutFcDetail.setOnRefreshListener(this);
    }

    private void applyMessageList() {
        // Picks the starting item: the message named by key_unview_msg_uuid, or the newest one
        // when that uuid is absent or not found. With five messages and no match, currentPostion
        // becomes 4. The camera shows only when there is no target uuid; otherwise playback starts
        // at that item. Both lists scroll only when there is more than one message.
        mMsgList = loadMessageList();
        if (mMsgList.isEmpty()) {
            L.e("ChatDF onInflated 视频聚合列表为空");
            toMsgUuid = "";
        } else {
            toMsgUuid = args.getString("key_unview_msg_uuid", "");
            currentPostion = findMessagePosition(toMsgUuid);
            if (currentPostion < 0) {
                currentPostion = mMsgList.size() - 1;
            }
        }
        mTopAdapter.setData(mMsgList);
        mBottomAdapter.setData(mMsgList);
        setCameraVisibility(TextUtils.isEmpty(toMsgUuid));
        if (currentPostion >= 0 && mMsgList.size() > 1) {
            mTopRecyclerView.scrollToPosition(currentPostion);
            mBottomRecyclerView.scrollToPosition(currentPostion);
        }
        if (!TextUtils.isEmpty(toMsgUuid)) {
            scrollToPlayPosition(currentPostion);
        }
        showBottomVideoCover = !mMsgList.isEmpty();
        btnCollapse.setVisibility(showBottomVideoCover ? View.VISIBLE : View.INVISIBLE);
        setBottomCoverVisible(showBottomVideoCover);
    }

    /**
     * Flips the beauty state on the camera view, stores it, and mirrors it on the button's
     * selected state.
     */
    private void toggleMeiYan() {
        boolean isOpen = mCameraSurfaceView.getMeiYan();
        mCameraSurfaceView.setMeiYan(!isOpen);
        HuluConfig.setMeiYanSwitch(!isOpen);
        //同步镜头操作按钮动作
        if (isOpen) {
            isMeiYanView.setSelected(false);
        } else {
            isMeiYanView.setSelected(true);
        }

    }

    @OnClick({R.id.btn_send_red, R.id.tv_add_friend, R.id.name_view, R.id.name_view_bottom, R.id.btn_beauty, R.id.btn_effect,
            R.id.iv_change_view, R.id.btn_switch_front, R.id.btn_switch_meiyan, R.id.btn_collapse_thumb,
            R.id.btn_see_more
    })
    public void onClick(View view) {
        // While the record button is held only the camera switch is handled, and while the guide
        // is pending in camera mode no button is.
        if (isTouchRecord && view.getId() != R.id.btn_switch_front) {
            return;
        }
        if (guideActive && ivChangeView.isSelected()) {
            return;
        }
        switch (view.getId()) {
            case R.id.name_view:
                //点击名称
                if (isGroup) {
                    GroupInfoActivity.startGroupInfoActivity(this, String.valueOf(mChatId));
                } else {
                    UserSessionActivity.startUserSessionActivity(this, String.valueOf(mChatId), mChatAvatarUrl, mChatUsername);
                }
                break;
            case R.id.name_view_bottom:
                //点击名称
                if (isGroup) {
                    GroupInfoActivity.startGroupInfoActivity(this, String.valueOf(mChatId));
                } else {
                    UserSessionActivity.startUserSessionActivity(this, String.valueOf(mChatId), mChatAvatarUrl, mChatUsername);
                }
                break;
            case R.id.tv_add_friend:
                //点击添加好友
                String Uid = String.valueOf(mChatId);
                addFriend(Uid, null);
                break;
            case R.id.btn_send_red:
                //点击红包
                sendRedPacket();
                break;
            case R.id.btn_beauty:
                //点击美化
                switchBottomPanel(3);
                resetLayoutVisibility(true, false);
                effectUI.loadFilter();
                break;
            case R.id.btn_effect:
                //点击特效
                if (effectUI.loadEffect()) {
                    switchBottomPanel(2);
                    resetLayoutVisibility(true, false);
                } else {
                    showToast("正在加载特效");
                }
                break;
            case R.id.iv_change_view:
                //切换视图
                if (ivChangeView.isSelected()) {
                    if (HuluConfig.hasGuideTaskDone()) {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_switch_front:
                //点击切换前置后置
                if (Camera.getNumberOfCameras() > 1) {
                    switchCamera();
                }
                break;
            case R.id.btn_collapse_thumb:
                //展开缩小底部动作
                if (!guideActive) {
                    // The strip toggles against its real visibility rather than the stored flag,
                    // and the filter and effect panels are closed with it; nothing happens while
                    // the guide is pending.
                    showBottomVideoCover = mBottomRecyclerView.getVisibility() != View.VISIBLE;
                    setBottomCoverVisible(showBottomVideoCover);
                    filterRv.setVisibility(View.INVISIBLE);
                    layoutTx.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_switch_meiyan:
                //美颜
                boolean dialogMYBoolean = HuluConfig.getMeiYanDialog();
                boolean isMeiYan = mCameraSurfaceView.getMeiYan();
                if (dialogMYBoolean == false && !isMeiYan) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if (fragmentManager == null) {
                        break;
                    }
                    Fragment initFragment = fragmentManager.findFragmentByTag("meiyanDialog");
                    if (initFragment instanceof DialogForMeiyanFrag) {
                        if (!initFragment.isVisible()) {
                            ((DialogForMeiyanFrag) initFragment).show(this, fragmentManager, "meiyanDialog");
                        }
                    } else {
                        ((DialogForMeiyanFrag) DialogForMeiyanFrag.newInstance(new Bundle()))
                                .show(this, fragmentManager, "meiyanDialog");
                    }
                    HuluConfig.setMeiYanDialog(true);
                }
                toggleMeiYan();
                break;
            case R.id.btn_see_more:
                //查看更多
                Bundle bd = new Bundle();
                bd.putInt("currentPosition", currentPostion);
                UIMessage currentUIMessage = mMsgList.get(currentPostion);
                if (currentUIMessage != null) {
                    bd.putSerializable("uiMessage", currentUIMessage);
                    Object bodyObj = currentUIMessage.body;
                    if (bodyObj instanceof IMVideoInfo) {
                        IMVideoInfo videoInfo = (IMVideoInfo) bodyObj;
                        String videoPath = FileUtils.getDecVideoPath(videoInfo.videoId);
                        bd.putString("videoPath", videoPath);
                        bd.putInt("key_msg_type", currentUIMessage.msgType);
                        bd.putBoolean("isSnap", TextUtils.equals(videoInfo.type, "1"));
                        bd.putSerializable("body", videoInfo);
                    }
                    DialogForChatVideoFrag.newInstance(bd).show(this, getSupportFragmentManager(), "chatDialog");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first; request 1001 with RESULT_OK also shows the forward
        // toast.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            showForwardSuccess();
        }
    }

    private void showForwardSuccess() {
        ToastUtils.showToast(getResources().getString(R.string.forward_success));
    }

    @Override
    public void onContentClicked(BaseChatDetailVH vh) {
        L.i("onContentClicked>>>>");
        currentVH = vh;
        toMsgUuid = vh.msg.msgUuid;
        if (vh instanceof CVFullScreenBaseVH) {
            tryToPlayOrDownload(vh.getAdapterPosition(), (CVFullScreenBaseVH) currentVH, true);
        }
        mBottomLayoutManager.scrollToPosition(currentPostion);
        RecyclerView.ViewHolder holder = mBottomRecyclerView.findViewHolderForAdapterPosition(currentPostion);
        if (holder instanceof BaseChatDetailBottomVH) {
            ((BaseChatDetailBottomVH) holder).onTopClickedOrScrolled();
        }

    }
    @Override
    public void onVideoCompletion(BaseChatDetailVH vh) {
        // When playback ends, MsgManager is told the message was opened, the thumbnail entry's
        // status is set to 11 and redrawn, and the scroll hint is offered.
        MsgManager.getInstance().notifyCustomMsgClick(vh.msg.msgUuid);
        int position = findMessagePosition(vh.msg.msgUuid);
        if (position >= 0) {
            ((UIMessage) mBottomAdapter.getData(position)).msgStatus = 11;
            mBottomAdapter.notifyItemChanged(position);
        }
        onScollHint();
    }

    public void onScollHint() {
        // Shows the scroll hint only while the guide is pending; tapping its image hides it.
        if (HuluConfig.hasGuideTaskDone()) {
            hlScollHint.setVisibility(View.GONE);
        } else {
            hlScollHint.setVisibility(View.VISIBLE);
            ivScollHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hlScollHint.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void viewUserCenter(String uid) {
        Intent toUserCenter = new Intent(this, UserProfileActivity.class);
        toUserCenter.putExtra("uid", uid);
        startActivity(toUserCenter);
    }

    @Override
    public void toGameForNey(String uid, String name, int type) {
        ARGameActivity.jumpTo(this, uid, name, type);
    }

    @Override
    public void toTaskFrag(String taskId) {
        // Passes every message of type 14, in list order, with the task id to the share dialog.
        ArrayList<UIMessage> taskMessages = new ArrayList<>();
        for (UIMessage m : mMsgList) {
            if (m.msgType == 14) {
                taskMessages.add(m);
            }
        }
        DialogTaskShareFrag taskFrag=DialogTaskShareFrag.newInstance(taskId,taskMessages);
        taskFrag.show(this,getSupportFragmentManager(),"taskShareFrag");

    }

    @Override
    public void onBindData(int msgType) {
        Log.i(TAG,"onBindData,msgType="+msgType);
    }

    @Override
    public void addFriend(final String uid, final CVFullScreenBaseVH vh) {
        FriendDataSource.getInstance().addfriend(uid, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                handleAddFriendResult((ItemData<Friend>) data);
            }

            protected void handleAddFriendResult(ItemData<Friend> data) {
                // Only response status 4 is acted on: the stored relation and friendStatus become
                // 4, and the tapped source is updated, the header button when vh is null or the
                // holder otherwise. Other statuses are silent, and failures show the error text.
                switch (data.status) {
                    case 4:
                        DbManager2.getInstance().updateFriendRelation2("" + uid, 4);
                        friendStatus = 4;
                        if (vh == null) {
                            addFriend.setVisibility(View.GONE);
                        } else {
                            vh.changeView();
                        }
                        showToast("加好友成功");
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public int getFriendStatus() {
        return friendStatus;
    }

    @Override
    public void onBottomCoverClicked(final int position, boolean toPlay) {
        // Ignored while the guide is pending. Otherwise the pager jumps to the tapped index,
        // playback starts there, the screen switches to browse mode and the detail layout expands.
        if (guideActive) {
            return;
        }
        currentPostion = position;
        L.i("onBottomCoverClicked position>>" + position);
        mTopRecyclerView.scrollToPosition(currentPostion);
        scrollToPlayPosition(position);
        setCameraVisibility(false);
        layoutFcDetail.scrollToFull();
    }

    private View currentPlayHint;

    @Override
    public void setCurrentSelectedStatus(View view) {
        L.d("setCurrentSelectedStatus");
        if (currentPlayHint != null) {
            currentPlayHint.setSelected(false);
        }
        if (view != null) {
            currentPlayHint = view;
            currentPlayHint.setSelected(true);
        }
    }

    @Override
    public void onRefresh() {
        L.i(TAG, "onRefresh");
        setCameraVisibility(true);
    }

    public void hideSoftInputFromWindow() {
        L.i("隐藏软键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies the token needed to close the keyboard.
        imm.hideSoftInputFromWindow(ivChangeView.getWindowToken(), 0);
    }

    /**
     * Redraws both adapters, optionally returns to the camera, and shows the strip and its toggle
     * exactly when the list is non-empty.
     */
    public void refreshData(boolean isForceCamera) {
        mTopAdapter.refreshData();
        mBottomAdapter.refreshData();
        if (isForceCamera) {
            setCameraVisibility(true);
        }
        if (mMsgList.isEmpty()) {
            showBottomVideoCover = false;
            btnCollapse.setVisibility(View.INVISIBLE);
        } else {
            showBottomVideoCover = true;
            btnCollapse.setVisibility(View.VISIBLE);
        }
        setBottomCoverVisible(showBottomVideoCover);
    }

    public void updateMessageStatus(final String msgUuid, final int msgStatus, final int fileStatus, final double progress) {
        // The position is looked up on the calling thread, which may be a pool thread, and UI work
        // is posted only when found. msgStatus 5 with fileStatus 4 forces progress to 1. A
        // positive progress updates the current holder as a percent, so 0.37 becomes 37, and at 1
        // also redraws the thumbnail; zero or negative values, such as the -1 from status
        // callbacks, only redraw the thumbnail.
        final int position = findMessagePosition(msgUuid);
        if (position >= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double realProgress;
                    if (msgStatus == 5 && fileStatus == 4) {
                        realProgress = 1;
                    } else {
                        realProgress = progress;
                    }
                    if (realProgress > 0) {
                        if (realProgress == 1) {
                            mBottomAdapter.notifyItemChanged(position);
                        }
                        BaseChatDetailVH currentVH = ChatVideoActivity.this.currentVH;
                        if (currentVH != null && currentVH.msg.msgUuid.equalsIgnoreCase(msgUuid)) {
                            // The holder takes the adapter's entry at this position, so its redraw
                            // reads the updated message.
                            currentVH.msg = (UIMessage) mTopAdapter.getData(position);
                            currentVH.updateFileStatus((int) (realProgress * 100));
                        }
                    } else {
                        mBottomAdapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }

    private ArrayList<UIMessage> loadMessageList() {
        // Returns the same object as mMsgList through getMsgLists, so applyMessageList works on
        // the list already loaded.
        return this instanceof ChatVideoActivity ? ((ChatVideoActivity) this).getMsgLists() : null;

    }

    /**
     * Exact, case-sensitive uuid match; -1 for an empty uuid or no match.
     */
    private int findMessagePosition(String msgUuid) {
        if (!TextUtils.isEmpty(msgUuid)) {
            for (int i = 0; i < mMsgList.size(); i++) {
                if (mMsgList.get(i).msgUuid.equals(msgUuid)) {
                    return i;
                }
            }
        }
        return -1;
    }


    private void refreshAfterMessageChange(boolean showBottomCover) {
        // With showBottomCover the strip scrolls to the newest item unless that is already
        // current. The strip and its toggle are always reshown and the filter and effect panels
        // closed.
        HuLuApplication.runOnUiThread(new Runnable() {
            public void run() {
                refreshData(false);
                if (showBottomCover) {
                    int position = mMsgList.size() - 1;
                    if (position >= 0 && position != currentPostion) {
                        L.d("ChatDF onNewVideoAdded,currentPostion=" + position);
                        mBottomLayoutManager.scrollToPosition(position);
                    }
                }
                if (!showBottomVideoCover) {
                    showBottomVideoCover = true;
                    setBottomCoverVisible(true);
                }
                btnCollapse.setVisibility(View.VISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            }
        });
    }

    private long findMinMsgId() {
        updateMinMsgId(mMsgList);
        return mMinMsgId;
    }

    private void updateMinMsgId(ArrayList<UIMessage> uiMessageList) {
        if (uiMessageList != null && !uiMessageList.isEmpty()) {
            // Messages with msgStatus 4 rank as Long.MAX_VALUE, so any other message wins the
            // minimum: ids 50 at status 4 and 80 give 80. If every message has status 4, one of
            // them is still returned and its real msgId used.
            UIMessage sort = Collections.min(uiMessageList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    UIMessage uiMessage1 = (UIMessage) o1;
                    UIMessage uiMessage2 = (UIMessage) o2;
                    return compareByMsgId(uiMessage1, uiMessage2);
                }

                public int compareByMsgId(UIMessage uiMessage1, UIMessage uiMessage2) {
                    long stamp1 = uiMessage1.msgId;
                    long stamp2 = uiMessage2.msgId;
                    stamp1 = uiMessage1.msgStatus == 4 ? Long.MAX_VALUE : stamp1;
                    stamp2 = uiMessage2.msgStatus == 4 ? Long.MAX_VALUE : stamp2;
                    return stamp1 > stamp2 ? 1 : stamp1 == stamp2 ? 0 : -1;
                }
            });
            // mMinMsgId is set when still 0 and otherwise only lowered.
            if (mMinMsgId == 0 || mMinMsgId > sort.msgId) {
                ProtoLog.i("chatFragment.findMinMsgId.minMsgId change");
                mMinMsgId = sort.msgId;
            }

            ProtoLog.i("chatFragment.findMinMsgId.minMsgId=" + mMinMsgId + ",sort msgId=" + sort.msgId + ",uiMessage.size=" + uiMessageList.size());
        }
    }

    /**
     * Opens the send screen with request code 2361, giving receiver type "1" for groups (format 2)
     * and "0" otherwise.
     */
    public void sendRedPacket() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_red_type", 0);
        bundle.putString("key_red_receive_id", String.valueOf(mChatId));
        bundle.putString("key_red_receive_type", mChatFormat == 2 ? "1" : "0");
        HuluNavigator.navToSendRed(this, bundle, 2361);
    }

    /**
     * Packs the red packet status, id, group flag, sender id and sender name into a new bundle
     * under the key_redpacket and key_im_is_group keys.
     */
    private Bundle buildRedPacketBundle(int redpacketStatus, String messageId, boolean isGroup, String senterId, String senterName) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_redpacket_status", redpacketStatus);
        bundle.putString("key_redpacket_id", messageId);
        bundle.putBoolean("key_im_is_group", isGroup);
        bundle.putString("key_redpacket_sender_uid", senterId);
        bundle.putString("key_redpacket_sender_name", senterName);
        return bundle;
    }

    private void initTopScrollListener() {
        mTopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE: once the pager settles, its page
                // becomes currentPostion, playback moves there, and the thumbnail strip follows
                // and highlights it.
                if (newState == 0) {
                    currentPostion = mTopRecyclerView.getCurrentPosition();
                    scrollToPlayPosition(currentPostion);
                    mBottomLayoutManager.scrollToPosition(currentPostion);
                    RecyclerView.ViewHolder mView = mBottomRecyclerView.findViewHolderForAdapterPosition(currentPostion);
                    if (mView instanceof BaseChatDetailBottomVH) {
                        ((BaseChatDetailBottomVH) mView).onTopClickedOrScrolled();
                    }
                }
            }
        });
    }

    /**
     * Shared player for the pager; created in initView, stopped before each new play and on camera
     * resume, and released in onDestroy.
     */
    private ListVideoUtil listVideoUtil;

    private void scrollToPlayPosition(@Nullable final Integer position) {
        L.i("toPlayVideo position>>>" + position);
        // Any playing video stops at once, and the rest is posted 10 ms later so the pager has
        // laid out the target page, since findViewHolderForLayoutPosition can return null before
        // that. A null position means the pager's current page.
        listVideoUtil.stopPlayer();
        mTopRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int playPosition;
                // 记录当前正在播放的index
                if (position == null) {
                    playPosition = mTopRecyclerView.getCurrentPosition();
                } else {
                    playPosition = position;
                }
                currentVH = (BaseChatDetailVH) mTopRecyclerView.findViewHolderForLayoutPosition(playPosition);
                // Playback starts only in browse mode, when the record layout is hidden.
                if (currentVH instanceof CVFullScreenBaseVH && layoutRecord.getVisibility() == View.INVISIBLE) {
                    L.i("toPlayVideo currentVH is not null");
                    tryToPlayOrDownload(playPosition, (CVFullScreenBaseVH) currentVH, true);
                }
                if (currentVH != null) {
                    toMsgUuid = currentVH.msg.msgUuid;
                    updateSeeMoreButton(currentVH.msgType);
                }
            }
        }, 10);
    }

    private void resetState() {

    }

    private void updateSeeMoreButton(int msgType) {
        // Messages of type 54 hide the more button; other types show it only in browse mode and
        // otherwise leave it unchanged.
        if (msgType == 54) {
            btnSeeMore.setVisibility(View.INVISIBLE);
        } else if (layoutRecord.getVisibility() == View.INVISIBLE) {
            btnSeeMore.setVisibility(View.VISIBLE);
        }
    }

    private void tryToPlayOrDownload(int position, CVFullScreenBaseVH vh, boolean canDownloadVideo) {
        L.i("tryToPlayOrDownloadVideo forceDownload=" + canDownloadVideo);
        // Only msgStatus 5 through 11 inclusive is handled. Non-snap videos always pass; snaps
        // pass only when not sending and not at status 11.
        if (vh == null || vh.msg.msgStatus < 5 || vh.msg.msgStatus > 11) {
            return;
        }
        if (!vh.isSnap || (!vh.isSending && vh.msg.msgStatus != 11)) {
            L.i("状态检查通过");
            vh.updateMsgStatus();
            // isDecVideoExists starts playback itself when the decrypted file is present; a
            // download is requested only when it is missing and canDownloadVideo is set.
            if (!isDecVideoExists(position, vh.videoInfo.videoId) && canDownloadVideo) {
                L.i("强制下载视频--videoId>>>" + vh.videoInfo.videoId);
                downloadVideo(vh.videoInfo.videoId);
            }
        }
    }

    /**
     * 如果视频存在播放
     */
    private boolean isDecVideoExists(int position, String videoId) {
        // Has a side effect: when the file exists, playback starts at position before true is
        // returned.
        File file = FileUtils.getDecVideoFile(videoId);
        if (file.exists()) {
            playVideoAt(position, file.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * 强制下载
     */
    private void downloadVideo(String videoId) {
        // Two steps: the file service returns a download url, which is then passed to the IM SDK,
        // and completion comes back through onDownloadFinish. Empty ids, failed calls and
        // responses that are not ok do nothing.
        if (!TextUtils.isEmpty(videoId)) {
            Call<Data<Data, Object>> call = ServiceManager.fileService.getDownloadUrl(videoId);
            call.enqueue(new AbstractSafeCallback<Data<Data, Object>>(this) {

                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    Data<Data, Object> resp = response.body();
                    if (resp.isOk()) {
                        String url = ((Data) resp.data).download_url;
                        UIDownloadDescription who = new UIDownloadDescription(null, -1, null);
                        IMSDKManager.getInstance().download(url, true/*获取对应的加解密文件*/, who);
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 播放视频
     */
    private void playVideoAt(final int position, final String path) {

        // Safe to call from a pool thread because the work is posted to the UI thread; the player
        // is tagged with the position and TAG, and that pager row is redrawn.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listVideoUtil.setPlayPositionAndTag(position, TAG);
                listVideoUtil.startPlay(path);
                mTopAdapter.notifyItemChanged(position);
            }
        });
    }

    private void initCameraView(View contentView) {
        handler = new ActivityHandler(this);
        mCameraSurfaceView = (CameraSurfaceView) contentView.findViewById(R.id.camera);
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        // Uses the full physical display size, including areas under the system bars, for the
        // camera view. init receives realHeight before realWidth. The preview callback, handler
        // and gesture listener hold the activity through soft or weak references.
        display.getRealSize(screenSize);
        realWidth = screenSize.x;
        realHeight = screenSize.y;
        ViewGroup.LayoutParams lp = mCameraSurfaceView.getLayoutParams();
        lp.height = realHeight;
        lp.width = realWidth;
        mCameraSurfaceView.setLayoutParams(lp);

        mCameraSurfaceView.init(this, new RecordVideoCallback(this), realHeight, realWidth, 1, false);
        mCameraSurfaceView.setPreviewCallback(new PreviewFrameCallback(this));

        acc = new Accelerometer(getApplicationContext());

        effectUI = new EffectUI(LibApp.getAppContext(), handler, mCameraSurfaceView, filterRv, layoutTx, 0);
        effectUI.initFilter(false);
        mRecordHelper = new RecordHelper(this);
        mRecordManager = new RecordManager();
        mRecordManager.setListener(this);
        mRecordHelper.setTickListener(this);
        //录制环初始缩放
        ringView.setScaleX(.8f);
        ringView.setScaleY(.8f);

        // With a single camera the switch is hidden; otherwise it starts selected when the back
        // camera is active.
        if (Camera.getNumberOfCameras() > 1) {
            //初始化切换摄像头按钮状态
            int facingID = CameraController.getInstance().getCameraFacing();
            if (facingID == Camera.CameraInfo.CAMERA_FACING_BACK) {
                btnSwitchFront.setSelected(true);
            } else {
                btnSwitchFront.setSelected(false);
            }
        } else {
            btnSwitchFront.setVisibility(View.INVISIBLE);
        }
        // Both branches of the auto setting do the same: the beauty state and its button follow
        // the stored switch.
        if (HuluConfig.getAutoMeiYan() == false) {
            if (HuluConfig.getMeiYanSwitch() == false) {
                mCameraSurfaceView.setMeiYan(false);
                isMeiYanView.setSelected(false);
            } else {
                mCameraSurfaceView.setMeiYan(true);
                isMeiYanView.setSelected(true);
            }
        } else {
            if (HuluConfig.getMeiYanSwitch() == true) {
                mCameraSurfaceView.setMeiYan(true);
                isMeiYanView.setSelected(true);
            } else {
                mCameraSurfaceView.setMeiYan(false);
                isMeiYanView.setSelected(false);
            }
        }
        ActivityGestureListener detector = new ActivityGestureListener(this);
        mCameraSurfaceView.setGestureDetector(detector);
        mCameraSurfaceView.setHandler(handler);
    }

    @Override
    public void onResume() {
        L.i(TAG, "onResume");
        super.onResume();
        // Resets the preview-opened and message flags, resumes the camera, and restarts the
        // accelerometer and tracker that onPause stopped.
        checkPermissions();
        switchImmersiveMode(true, null);
        isReceverMsg = false;
        isAlreadyGotoVideo = false;
        mCameraSurfaceView.onResume();
        effectUI.setClickable(true);
        specificTip.setText("");
        startTracker();
        btnRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraSurfaceView.onPause();
        if (mVideoObserver != null && mVideoObserver.isWatching()) {
            mVideoObserver.stopWatching();
        }
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }
        handler.removeCallbacks(mCheckPlayTask);
        if (acc != null) {
            acc.stop();
        }
        // killed is set before the tracker is destroyed under trackerLock, so queued track tasks
        // return early and a running one finishes before the destroy. The file watch, the recorder
        // and the pending play check are also stopped here.
        killed = true;
        synchronized (trackerLock) {
            if (tracker != null) {
                tracker.destory();
                tracker = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: the message listener is removed, playback stops and the effect
        // engine is reset and released.
        MsgManager.getInstance().removeIChatFragmentListener(mChatId);
        listVideoUtil.stopPlayer();
        effectUI.resetFilter();
        effectUI.resetTx();
        effectUI.release();
        resetLayoutVisibility(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        currentVH = null;
        mCameraSurfaceView.onDestroy();
        listVideoUtil.release();
        HuluConfig.setEffectHint(false);
    }

    /**
     * Grows the record ring from 0.8 to full size over 1200 ms.
     */
    private void startPulseAnimation(View ringView) { //录制环 放大动画
        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        ObjectAnimator oa = new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(ringView, propertyX, propertyY).setDuration(1200).
                start();
    }

    /**
     * Scales the dot in from zero to full size over 1600 ms.
     */
    private void startPopInAnimation(View target) { //小圆点 缩放入场
        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        ObjectAnimator oa = new ObjectAnimator();
        ObjectAnimator.ofPropertyValuesHolder(target, propertyX, propertyY).setDuration(1600).
                start();
    }

    private void setRecordingLayout(boolean isRecording) {
        // Recording hides the record, effect, beauty, red packet, beauty switch and collapse
        // buttons along with the strip and panels, and shows the ring and dot. Leaving it restores
        // them, showing the strip and its toggle only when there are messages.
        if (isRecording) {
            hlHint.setVisibility(View.GONE);
            btnSeeMore.setVisibility(View.INVISIBLE);
            btnEffect.setVisibility(View.INVISIBLE);
            btnBeauty.setVisibility(View.INVISIBLE);
            btnCollapse.setVisibility(View.INVISIBLE);
            btnRecord.setVisibility(View.INVISIBLE);
            if (mBottomRecyclerView.getVisibility() == View.VISIBLE) {
                mBottomRecyclerView.setVisibility(View.INVISIBLE);
            }
            filterRv.setVisibility(View.INVISIBLE);
            layoutTx.setVisibility(View.INVISIBLE);
            btnSendRed.setVisibility(View.INVISIBLE);
            ringView.setVisibility(View.VISIBLE);
            vstart3.setVisibility(View.VISIBLE);
            specificTip.setText("");
            isMeiYanView.setVisibility(View.INVISIBLE);
        } else {
            btnEffect.setVisibility(View.VISIBLE);
            btnBeauty.setVisibility(View.VISIBLE);
            if (mMsgList.size() == 0) {
                btnCollapse.setVisibility(View.INVISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                if (mBottomRecyclerView.getVisibility() == View.VISIBLE) {
                    mBottomRecyclerView.setVisibility(View.INVISIBLE);
                }
            } else {
                btnCollapse.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                if (mBottomRecyclerView.getVisibility() != View.VISIBLE) {
                    mBottomRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            filterRv.setVisibility(View.INVISIBLE);
            layoutTx.setVisibility(View.INVISIBLE);
            btnSendRed.setVisibility(View.VISIBLE);
            ringView.setVisibility(View.INVISIBLE);
            vstart3.setVisibility(View.INVISIBLE);
            isMeiYanView.setVisibility(View.VISIBLE);
        }
    }

    @OnTouch(R.id.btn_record_video_main)
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ViewParent p = view.getParent();
        if (p != null) {

            // The parent is told not to intercept, so a scrolling container cannot take over the
            // hold.
            p.requestDisallowInterceptTouchEvent(true);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchRecord = true;
                L.i(TAG, "ACTION_DOWN");
                // Camera permission is checked first, then audio; recording starts only if
                // SpeedControl allows "record" and none is already running. Returning true keeps
                // the following up or cancel coming here, where a started recording is cancelled
                // through RecordHelper.
                if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
                    showPermissionDialog();
                } else if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    showToast(getString(R.string.permission_record_denied));
                } else if (SpeedControl.getInstance().check("record") && !isStartRecord) {
                    mRecordHelper.onRecord();
                    isStartRecord = true;
                }
                setRecordTouchState(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isStartRecord) {
                    mRecordHelper.onCancel();
                    isStartRecord = false;
                }
                isTouchRecord = false;
                break;
            default:
                break;
        }
        return true;
    }

    static class ActivityHandler extends Handler {
        /**
         * Held weakly so a finished activity can be collected; messages arriving after that are
         * dropped.
         */
        WeakReference<ChatVideoActivity> activity;

        ActivityHandler(ChatVideoActivity chatVideoActivity) {
            activity = new WeakReference<>(chatVideoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatVideoActivity cv = activity.get();
            if (cv == null) {
                return;
            }

            switch (msg.what) {
                // 1100 sets the tip from the "actionInfo" extra, empty when missing, and
                // re-enables the effects; 1101 shows or hides the face tracking image from a
                // Boolean obj.
                case 1100:
                    // 显示动作提示文字
                    Bundle bundle = msg.getData();
                    String action = "";
                    if (bundle != null) {
                        action = bundle.getString("actionInfo") == null ? "" : bundle.getString("actionInfo");
                    }
                    cv.specificTip.setText(action);
                    cv.effectUI.setClickable(true);
                    break;
                case 1101:
                    // 显示或隐藏人脸跟踪提示
                    Boolean isShow = (Boolean) msg.obj;
                    if (isShow) {
                        cv.ivFaceTracking.setVisibility(View.VISIBLE);
                    } else {
                        cv.ivFaceTracking.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {
        WeakReference<ChatVideoActivity> activityRef;

        ActivityGestureListener(ChatVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        ChatVideoActivity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets GestureDetector go on to report taps and double
            // taps. A down closes an open filter panel, or else an open effect panel, which also
            // drops the TX filter; the action tip is cleared either way.
            if (getActivity() != null) {
                if (getActivity().filterRv.getVisibility() == View.VISIBLE) {
                    getActivity().filterRv.setVisibility(View.INVISIBLE);
                    getActivity().resetLayoutVisibility(false, false);
                } else if (getActivity().layoutTx.getVisibility() == View.VISIBLE) {
                    getActivity().layoutTx.setVisibility(View.INVISIBLE);
                    getActivity().resetLayoutVisibility(false, true);
                }
                getActivity().specificTip.setText("");
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap on the preview switches cameras, subject to the same throttle as the
            // button.
            if (getActivity() != null) {
                getActivity().switchCamera();
            }

            return true;
        }
    }

    /**
     * 相机预览帧换数据
     */
    private static class PreviewFrameCallback implements Camera.PreviewCallback {

        /**
         * Held softly; every use goes through getActivity and stops when it returns null.
         */
        SoftReference<ChatVideoActivity> activityRef;

        public PreviewFrameCallback(ChatVideoActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        ChatVideoActivity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The buffer goes back to the camera before any early return, so frames keep arriving
            // even while tracking is off.
            CameraController.getInstance().addCallbackBuffer(data);
            if (getActivity() == null || data == null) {
                return;
            }
            if (!ZZFaceManager_v2.getZZFaceManager().canTrack) {
                return;
            }
            // Buffers take the larger of width*height*2 and the frame length and grow later if a
            // frame is bigger. At 1280x720 that is 1843200 bytes, above the 1382400 of a 12-bit
            // NV21 frame.
            int length = getActivity().mCameraSurfaceView.getFrameWidth() * getActivity().mCameraSurfaceView.getFrameHeight() * 2;
            synchronized (getActivity().nv21Lock) {
                if (getActivity().nv21 == null) {
                    if (length < data.length) {
                        getActivity().nv21 = new byte[data.length];
                    } else {
                        getActivity().nv21 = new byte[length];
                    }
                } else {
                    if (getActivity().nv21.length < data.length) {
                        getActivity().nv21 = new byte[data.length];
                    }
                }
                if (getActivity().tmp == null) {
                    if (length < data.length) {
                        getActivity().tmp = new byte[data.length];
                    } else {
                        getActivity().tmp = new byte[length];
                    }
                } else {
                    if (getActivity().tmp.length < data.length) {
                        getActivity().tmp = new byte[data.length];
                    }
                }
                // The buffers are grown, the copy made and the ready flag set under nv21Lock,
                // which faceTrackTask takes too. trackFaceIfReady is called inside it, so the task
                // is queued only after a complete frame is in place.
                System.arraycopy(data, 0, getActivity().nv21, 0, data.length);
                getActivity().isNV21ready = true;
                getActivity().trackFaceIfReady();
            }
        }
    }

    Runnable faceTrackTask = new Runnable() {
        List<Long> frameTimes = new ArrayList<>();

        public void run() {
            // Runs on the effect executor. The frame is copied into tmp and the ready flag cleared
            // under nv21Lock, so the preview thread can store the next frame while this one is
            // tracked.
            if (killed || !ZZFaceManager_v2.getZZFaceManager().canTrack || !isNV21ready) return;
            try {
                synchronized (nv21Lock) {
                    System.arraycopy(nv21, 0, tmp, 0, nv21.length);
                    isNV21ready = false;
                }

                boolean isFront = CameraController.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;

                Camera.CameraInfo mCameraInfo = CameraController.getInstance().mCameraInfo;

                int deviceNum = Accelerometer.getDirection();

                // 后置摄像头在竖直方向上翻转 180 度
                int rotation = (isFront || ((deviceNum & 0x01) == 1)) ? deviceNum : (deviceNum ^ 2);
                // The first step flips even back-camera directions with ^2 and keeps odd ones, so
                // deviceNum 0 gives 2. Orientation 270 with an odd value, or 90 with an even one,
                // flips again: the front camera at 270 with deviceNum 1 gives 3, and the back
                // camera at 90 with deviceNum 0 gives 2, then 0.
                rotation = (((mCameraInfo.orientation == 270) && ((rotation & 0x01) == 1))
                        || ((mCameraInfo.orientation == 90) && ((rotation & 0x01) == 0))) ? (rotation ^ 0x02) : rotation;
                STMobileFaceAction[] faceActions;
                synchronized (trackerLock) {
                    // killed and tracker are checked again under trackerLock because onPause may
                    // have destroyed the tracker after the first check.
                    if (killed || tracker == null) return;
                    faceActions = tracker.trackFaceAction(tmp, rotation, mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                }

                long currTime = System.currentTimeMillis();
                frameTimes.add(currTime);
                // Timestamps older than one second are skipped to find startIndex, and fps counts
                // the rest: times 0, 400, 900 and 1500 at now 1500 give cutoff 500, startIndex 2
                // and fps 2. The list is trimmed only once more than 100 stale entries pile up.
                int startIndex = 0;
                for (; startIndex < frameTimes.size(); startIndex++)
                    if (frameTimes.get(startIndex) >= currTime - 1000)
                        break;
                fps = frameTimes.size() - startIndex;
                if (startIndex > 100)
                    frameTimes = new ArrayList<>(frameTimes.subList(startIndex, frameTimes.size()));

                if (faceActions != null) {
                    if (DEBUG) {
                        for (int i = 0; i < faceActions.length; i++) {

                        }
                    }

                    //旋转坐标方向设置
                    boolean needRightRotate90 = (mCameraInfo.orientation == 270);

                    List<ZZFaceResult> results = new ArrayList<>();
                    for (int i = 0; i < faceActions.length; i++) {
                        PointF[] points = faceActions[i].getFace().getPointsArray();
                        // Points are rotated into portrait, by 270 for a 270-degree camera and by
                        // 90 otherwise; for the front camera x is then mirrored against the frame
                        // height, which is the width after rotation.
                        for (int j = 0; j < points.length; j++) {
                            if (needRightRotate90) {
                                points[j] = STUtils.RotateDeg270(points[j], mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                            } else {
                                points[j] = STUtils.RotateDeg90(points[j], mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                            }
                        }

                        if (isFront) {
                            for (PointF p : points) {
                                p.x = mCameraSurfaceView.getFrameHeight() - p.x;
                            }
                        }

                        // Each result is built with the frame size and mapped to screen size
                        // through turn with the face index i; a frame's results are passed on
                        // together.
                        ZZFaceResult zzFaceResult = new ZZFaceResult(isFront, mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                        zzFaceResult.turn(points, realWidth, realHeight, i);
                        results.add(zzFaceResult);
                    }
                    ZZFaceManager_v2.getZZFaceManager().updateZZFaceResults(results);
                }

            } catch (Exception e) {
                // An exception skips only this frame; the next stored frame queues a fresh task.
                e.printStackTrace();
            }
        }
    };

    /**
     * 开启人脸检测
     */
    private void trackFaceIfReady() {
        // Each stored frame queues a task; the task repeats these checks, so it does nothing if
        // another task already took the frame or tracking stopped.
        if (killed || !ZZFaceManager_v2.getZZFaceManager().canTrack || !isNV21ready) return;
        HuLuApplication.effectExecute(faceTrackTask);
    }

    /**
     * True from a down that started recording until the up or cancel that cancels it, which blocks
     * a second start.
     */
    private boolean isStartRecord = false;

    private void startTracker() {
        // Restarts the accelerometer used for rotation and builds the tracker once, detecting at
        // most two faces; the auth callback ignores its result. killed is cleared last, so
        // tracking resumes only with a tracker in place.
        if (acc != null)
            acc.start();
        if (tracker == null) {
            long start = System.currentTimeMillis();
            AuthCallback cb = new AuthCallback() {
                @Override
                public void onAuthResult(boolean success, String result) {

                }
            };
            tracker = new STMobileMultiTrack106(ChatVideoActivity.this, ST_MOBILE_TRACKING_DEFAULT_CONFIG, cb);
            tracker.setMaxDetectableFaces(2);

            long end = System.currentTimeMillis();
        }
        killed = false;
    }

    /**
     * startRecord resets checkNum and onRecordSuccess posts this after 1000 ms. The runs at 1000
     * and 1800 ms re-arm the watcher and repost after 800 ms; the third, near 2600 ms with
     * checkNum 2, opens the preview directly. Nothing happens while isReceverMsg is true.
     */
    private Runnable mCheckPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!isReceverMsg) {
                L.d(TAG, "检查播放task");
                if (checkNum > MAX_CHECK) {
                    playRecordedVideo(mVideoPath);
                    handler.removeCallbacks(mCheckPlayTask);
                } else {
                    watchVideoFile();
                    handler.postDelayed(mCheckPlayTask, 800);
                    checkNum++;
                }
            }
        }
    };

    private void setRecordTouchState(boolean isTouched) {
    }

    private void checkPermissions() {
        // The camera is checked first and shows the permission dialog; missing audio only shows a
        // toast.
        if (!PermissionUtils.hasSelfPermissions(ChatVideoActivity.this, Manifest.permission.CAMERA)) {
            L.d(TAG, "没有相机权限，提示用户授权");
            showPermissionDialog();
        } else if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            L.d(TAG, "获取到录音权限");
        } else {
            L.d(TAG, "没有录音权限");
            showToast(getString(R.string.permission_record_denied));
        }
    }

    /**
     * @param cameraVisible 是否显示相机
     */
    public void setCameraVisibility(boolean cameraVisible) {
        // Switches between camera mode and browse mode. Entering camera resumes the preview only
        // if it was paused and refreshes the add-friend button, shown for a one-to-one chat with
        // someone else when there is no stored friend or its status is 7. Leaving pauses the
        // camera once, shows the name under the player and hides the camera controls.
        if (cameraVisible) {
            if (cameraPaused) {
                scrollCameraResume(true);
            }
            if (guideActive) {
                updateHintVisibility(false);
            } else {
                updateHintVisibility(true);
            }
            layoutRecord.setVisibility(View.VISIBLE);
            nameViewBottom.setVisibility(View.INVISIBLE);
            layoutAboutRecord.setVisibility(View.VISIBLE);
            btnSeeMore.setVisibility(View.INVISIBLE);
            isMeiYanView.setVisibility(View.VISIBLE);
            if (Camera.getNumberOfCameras() > 1) {
                btnSwitchFront.setVisibility(View.VISIBLE);
            } else {
                btnSwitchFront.setVisibility(View.INVISIBLE);
            }
            btnSendRed.setVisibility(View.VISIBLE);
            ivChangeView.setSelected(true);
            if (!isGroup && !TextUtils.equals(String.valueOf(mChatId), String.valueOf(myUid))) {
                Friend friend = DbManager2.getInstance().getFriendByID(String.valueOf(mChatId));
                if (friend != null) {
                    friendStatus = friend.status;
                }
                if (friend != null && friend.status != 7) {
                    addFriend.setVisibility(View.GONE);
                } else {
                    addFriend.setVisibility(View.VISIBLE);
                }
            } else {
                addFriend.setVisibility(View.GONE);
            }
        } else {
            if (!cameraPaused) {
                scrollCameraPause();
            }
            updateHintVisibility(true);
            layoutRecord.setVisibility(View.INVISIBLE);
            nameViewBottom.setText(mChatUsername);
            nameViewBottom.setVisibility(View.VISIBLE);
            layoutAboutRecord.setVisibility(View.INVISIBLE);
            btnSeeMore.setVisibility(View.VISIBLE);
            isMeiYanView.setVisibility(View.INVISIBLE);
            btnSendRed.setVisibility(View.INVISIBLE);
            btnSwitchFront.setVisibility(View.INVISIBLE);
            ivChangeView.setSelected(false);
            addFriend.setVisibility(View.GONE);
        }
    }

    private void setBottomCoverVisible(boolean isVisible) {
        // GONE here, unlike the INVISIBLE used elsewhere, so the strip gives up its space; the
        // toggle's selected state mirrors it.
        mBottomRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnCollapse.setSelected(isVisible);
    }

    /**
     * Types 2 and 3 toggle the effect and filter panels, each closing the other, and clear
     * showBottomVideoCover so the strip hides while a panel is up. The last line applies the flag
     * whatever the type.
     */
    private void switchBottomPanel(int type) {
        if (type == 1) {
            //toggle video list
            if (mBottomRecyclerView.getVisibility() == View.VISIBLE) {
                mBottomRecyclerView.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            } else {
                mBottomRecyclerView.setVisibility(View.VISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            }
        } else if (type == 2) {
            if (layoutTx.getVisibility() == View.VISIBLE) {
                layoutTx.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            } else {
                layoutTx.setVisibility(View.VISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            }
            showBottomVideoCover = false;
        } else if (type == 3) {
            if (filterRv.getVisibility() == View.VISIBLE) {
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            } else {
                filterRv.setVisibility(View.VISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            }
            showBottomVideoCover = false;
        }
        setBottomCoverVisible(showBottomVideoCover);
    }

    public void scrollCameraPause() {
        L.i(TAG, "scrollCameraPause");
        // Stops preview and releases the camera; the paused flag is set only when the view exists.
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.stopPreview();
            mCameraSurfaceView.releaseCamera();
            cameraPaused = true;
        }
    }

    public void scrollCameraResume(boolean needResume) {
        // Stops any list video first, then restarts the preview and hides the keyboard.
        listVideoUtil.stopPlayer();
        L.i(TAG, "scrollCameraResume,needResume?" + needResume);
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.startPreview(needResume);
            cameraPaused = false;
            hideSoftInputFromWindow();
        }
    }

    public void resetLayoutVisibility(boolean isShowFilter, boolean isNormal) {
        // Acts only when isNormal is true and the renderer is on the TX filter: it switches back
        // to Zhigyx and resets the effect.
        if (mCameraSurfaceView != null && mCameraSurfaceView.getRenderer() != null && effectUI != null) { // 返回到normal的filter
            if (isNormal == true && mCameraSurfaceView.getRenderer().mCurrentFilterType == QSFilterManager.FilterType.TX) {//退出TXFAB且是TX滤镜
                mCameraSurfaceView.changeFilter(QSFilterManager.FilterType.Zhigyx);
                effectUI.resetTx();
            }
        }
    }

    @Override
    public void startRecord() {
        L.d(TAG, "startRecord");
        // Clears the duration and the fallback counter before RecordManager starts recording on
        // the camera view.
        mVideoDuration = 0;
        checkNum = 0;
        mRecordManager.startRecord(mCameraSurfaceView);
    }

    @Override
    public void stopRecord(long duration) {
        L.d(TAG, "stopRecord--duration>>" + duration);
        // The reported duration is kept for the preview screen.
        mVideoDuration = duration;
        mRecordManager.stopReord(mCameraSurfaceView);
    }

    @Override
    public void cancelRecord(long duration) {
        L.d(TAG, "cancelRecord");
        mVideoDuration = 0;
        mRecordManager.cancelReord(mCameraSurfaceView);
        // Durations under 10000 ms count as too short and bring the guide hint back; longer ones
        // report a failure.
        if (duration < 10000L) {
            showToast("录制时间太短");
            updateHintVisibility(false);
        } else {
            showToast("录制失败，请重试");
        }
    }

    @Override
    public void onRecordTick(long duration) {
        ringView.setProgressNotInUiThread(duration);
    }

    @Override
    public void onRecordBefore() {
        L.d(TAG, "onRecordBefore");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingLayout(true);
            }
        });
    }

    @Override
    public void onRecording() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPulseAnimation(ringView);
                startPopInAnimation(vstart3);
            }
        });
    }

    @Override
    public void onRecordAfter(boolean isCancel, final String filePath) {
        // Stores the path for the watcher and the fallback check, and ends the guide so the gates
        // in onClick and onBottomCoverClicked stop applying; the layout is restored on the UI
        // thread.
        mVideoPath = filePath;
        guideActive = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingLayout(false);
                btnRecord.setVisibility(View.VISIBLE);
                specificTip.setText("");
            }
        });
    }

    @Override
    public void canPlay(final String path) {
        // Either this or the fallback check may reach playRecordedVideo first; its
        // isAlreadyGotoVideo guard lets only one open the preview.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playRecordedVideo(path);
            }
        });
    }

    private static class RecordVideoCallback implements VideoEncoderCore.RecordVideoListener {
        SoftReference<ChatVideoActivity> activityRef;

        public RecordVideoCallback(ChatVideoActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        ChatVideoActivity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }

        @Override
        public void onRecordSuccess() {
            L.d(TAG, "onRecordSuccess");
            // On success the output file is watched and the fallback check is armed for 1000 ms
            // later; a collected activity makes this do nothing.
            if (null == getActivity()) {
                L.e(TAG, "CF is null");
                return;
            }
            getActivity().watchVideoFile();
            getActivity().handler.postDelayed(getActivity().mCheckPlayTask, 1000);
        }

        @Override
        public void onRecordFail(boolean isCancel) {
            if (isCancel) {
                L.e(TAG, "onRecordFail cancel");
            } else {
                L.e(TAG, "onRecordFail");
            }
        }
    }

    private void playRecordedVideo(String path) {
        L.d(TAG, "playVideo--path>" + path);
        // Removes the pending check, then opens PreviewActivity once per resume for an existing
        // file; a missing file shows a failure toast. Recipient id and name go into args under the
        // group or user keys, with request code 6540 and no transition animation.
        handler.removeCallbacks(mCheckPlayTask);
        btnRecord.setVisibility(View.VISIBLE);
        if (!isAlreadyGotoVideo) {
            if (!TextUtils.isEmpty(path)) {
                File video = new File(path);
                if (!video.exists()) {
                    showToast("录制失败，请重试");
                    L.e(TAG, "video is null");
                    return;
                }
                Intent intent = new Intent(this, PreviewActivity.class);
                if (isGroup) {
                    args.putString("key_send_gids", String.valueOf(mChatId));
                    args.putString("key_send_gids_name", mChatUsername);
                } else {
                    args.putString("key_send_uids", String.valueOf(mChatId));
                    args.putString("key_send_uids_name", mChatUsername);
                }
                intent.putExtras(args);
                intent.putExtra("key_send_video_type_initial", 1);
                intent.putExtra("key_video_un_enc", path);
                intent.putExtra("key_video_duration", (int) mVideoDuration);
                startActivityForResult(intent,6540);
                overridePendingTransition(0, 0);
                isAlreadyGotoVideo = true;
            }
        }
    }

    private void watchVideoFile() {
        L.d(TAG, "watchVideoFile");
        // Keeps one observer: it is reused while it watches the same path and replaced when the
        // path changed or it stopped. Without a path nothing is watched.
        if (TextUtils.isEmpty(mVideoPath)) {
            L.e(TAG, "watchVideoFile mVideoPath is null");
        } else {
            if (mVideoObserver == null) {
                mVideoObserver = new VideoFileObserver(mVideoPath);
                mVideoObserver.setListener(this);
                mVideoObserver.startWatching();
                L.d(TAG, "mVideoObserver is null");
            } else if (mVideoObserver.isWatching()) {
                if (mVideoPath.equals(mVideoObserver.getVideoPath())) {
                    L.d(TAG, "地址一样，重复观察");
                } else {
                    mVideoObserver.stopWatching();
                    mVideoObserver = new VideoFileObserver(mVideoPath);
                    mVideoObserver.setListener(this);
                    mVideoObserver.startWatching();
                    L.d(TAG, "地址不一样~~~");
                }
            } else {
                mVideoObserver = new VideoFileObserver(mVideoPath);
                mVideoObserver.setListener(this);
                mVideoObserver.startWatching();
                L.d(TAG, "启动观测");
            }
        }
    }

    private void showPermissionDialog() {
        L.d(TAG, "showPermDialog");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment with the getPermission tag, showing it only if not already visible, so
        // repeated checks do not stack dialogs.
        Fragment initFragment = fragmentManager.findFragmentByTag("getPermission");
        if (initFragment instanceof DialogForPermissionFrag) {
            if (!initFragment.isVisible()) {
                ((DialogForPermissionFrag) initFragment).show(this, fragmentManager,
                        "getPermission");
            }
        } else {
            ((DialogForPermissionFrag) DialogForPermissionFrag.newInstance(new Bundle()))
                    .show(this, fragmentManager,
                            "getPermission");
        }
    }

    public boolean canFinishFrag() {
        // True in camera mode, when the record layout is visible.
        return layoutRecord.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers under the current mChatId; onCreate has already set it through loadChatInfo,
        // so the first start uses the right chat.
        MsgManager.getInstance().registerIChatFragmentListener(mChatId, this);
    }

    private void switchCamera() {
        // Gated by SpeedControl with the key changeCamera and 1500; the button's selected state
        // flips with each switch that passes.
        if (SpeedControl.getInstance().check("changeCamera", 1500)) {
            mCameraSurfaceView.change();
            btnSwitchFront.setSelected(!btnSwitchFront.isSelected());
        }
    }

}
