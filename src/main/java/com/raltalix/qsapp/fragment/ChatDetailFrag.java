/*
 * Pairs a full-screen camera recorder with a two-strip browser over one shared list of chat video
 * messages. onInflated takes the list from the hosting ChatVideoActivity, feeds it to a horizontal
 * pager on top and a thumbnail strip below, and chooses between the recording layer and the
 * browsing layer. Picks in either strip go through playVideoAtPosition and tryPlayOrDownload,
 * which play a local decrypted file or request a download whose progress and finish callbacks come
 * back here. A press on the record button drives RecordHelper, whose callbacks start and stop
 * RecordManager; on success a file observer plus a retrying check task open PreviewActivity.
 * Camera preview frames are copied under nv21Lock for a tracking thread, started in onResume and
 * joined in onPause, that publishes face results to ZZFaceManager_v2.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.raltalix.effect.face.ZZFaceManager_v2;
import com.raltalix.effect.face.ZZFaceResult;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.ChatVideoActivity;
import com.raltalix.qsapp.activity.PreviewActivity;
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
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.game.ARGameActivity;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.main.util.EffectUI;
import com.raltalix.qsapp.main.util.VideoFileObserver;
import com.raltalix.qsapp.main.view.CircleView;
import com.raltalix.qsapp.main.view.RingView;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SpeedControl;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.multitrack106.Accelerometer;
import com.sankuai.xm.im.IMVideoInfo;
import com.sensetime.stmobileapi.STMobile106;
import com.sensetime.stmobileapi.STMobileMultiTrack106;
import com.sensetime.stmobileapi.STUtils;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ChatDetailFrag extends BaseFragment implements ChatDetailAdapter.ChatDetailListener, ChatDetailBottomAdapter.SelectCoverListener,
        RecordHelper.RecordTaskListener, RecordHelper.RecordTaskTickListener, RecordManager.RecordListener, VideoFileObserver.VideoFileListener,
        FcDetailLayout.OnRefreshListener {
    /**
     * Also passed as the play tag to listVideoUtil.setPlayPositionAndTag, so changing it changes
     * the tag the player is keyed by.
     */
    public static String TAG = "ChatDetailFrag";
    /**
     * mCheckPlayTask keeps retrying while checkNum is at most this value; with 1 it polls twice
     * before forcing openPreview.
     */
    private static final int MAX_CHECK = 1;

    /**
     * Shows one message per page; its getCurrentPosition is read on scroll idle to set
     * currentPostion.
     */
    @BindView(R.id.recyclerViewPager)
    protected RecyclerViewPager mTopRecyclerView;
    /**
     * Thumbnail strip over the same mMsgList, so an index here and in the top pager name the same
     * message.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView mBottomRecyclerView;

    @BindView(R.id.layout_bottom_action)
    protected View layoutBottomAction;
    @BindView(R.id.tv_add_friend)
    protected View addFriend;

    @BindView(R.id.layout_record)
    protected View layoutRecord;

    @BindView(R.id.btn_see_more)
    protected View btnSeeMore;

    @BindView(R.id.layout_about_record)
    protected View layoutAboutRecord;
    @BindView(R.id.iv_change_view)
    protected View ivChangeView;
    @BindView(R.id.name_view_bottom)
    protected TextView nameViewBottom;

    @BindView(R.id.btn_send_red)
    protected View btnSendRed;

    @BindView(R.id.btn_switch_front)
    protected ImageView btnSwitchFront;

    @BindView(R.id.container_more_action)
    protected View containerForMore;

    @BindView(R.id.btn_record_video_main)
    protected View btnRecord;
    @BindView(R.id.btn_effect)
    protected View btnEffect;
    @BindView(R.id.btn_beauty)
    protected View btnBeauty;
    @BindView(R.id.btn_collapse_thumb)
    protected View btnCollapse;

    /**
     * Scaled to 0.8 in initViews, so animateScaleBounce (0.8 to 1) grows it from its resting size
     * while recording.
     */
    @BindView(R.id.ic_ring_view)
    protected RingView ringView;

    /**
     * Shown only while recording; animateScaleIn grows it from zero in onRecording.
     */
    @BindView(R.id.ic_circle_view)
    protected CircleView vstart3;

    @BindView(R.id.name_view)
    protected TextView nameView;

    @BindView(R.id.filter_rv)
    protected RecyclerView filterRv;

    @BindView(R.id.layout_tx)
    protected LinearLayout layoutTx;

    @BindView(R.id.specific_tip)
    protected TextView specificTip;

    @BindView(R.id.iv_facetracking)
    protected ImageView ivFaceTracking;
    /**
     * Pull-to-refresh container whose onRefresh callback switches back to the camera layer; the
     * trigger distance is set to 200 in onInflated.
     */
    @BindView(R.id.layout_fcdetail)
    protected FcDetailLayout layoutFcDetail;
    @BindView(R.id.layout_status)
    protected View layoutStatus;

    /**
     * Receiver id from the arguments; it is sent as a user id or as a group id depending on
     * mChatFormat, and it is compared with the account uid to detect a chat with oneself.
     */
    private long mChatId;

    /**
     * Uuid of the message being viewed; empty means the screen opens on the camera layer. It is
     * overwritten each time a holder is resolved for playback or tapped.
     */
    private String toMsgUuid;
    private String toUsername;
    private String uid;

    /**
     * Replaced in onInflated by the activity's list. Both adapters receive this list through
     * setData, and every position used in this class indexes into it.
     */
    private List<UIMessage> mMsgList = new ArrayList<>();
    private LayoutInflater inflater;

    private LinearLayoutManager mTopLayoutManager;
    private LinearLayoutManager mBottomLayoutManager;
    private ChatDetailAdapter mTopAdapter;
    private ChatDetailBottomAdapter mBottomAdapter;

    private long mMinMsgId;
    //the receiver name
    private String mChatUsername;
    private String mChatAvatarUrl;
    /**
     * Starts at 4. It is refreshed from the local friend table in setCameraVisibility and after a
     * successful add, and adapters read it through getFriendStatus.
     */
    private int friendStatus = 4;

    private BaseChatDetailVH currentVH;
    /**
     * -1 until a position is chosen. It is set from the top pager on scroll idle and from
     * bottom-strip clicks, but not from top-item taps.
     */
    private int currentPostion = -1;
    private boolean hasAutoPlay;

    private RecordHelper mRecordHelper;
    private RecordManager mRecordManager;
    private VideoFileObserver mVideoObserver;
    /**
     * Wanted visibility of the bottom strip. The collapse button toggles it, and opening the
     * effect or beauty panel forces it false.
     */
    private boolean isVideoListShow = true;
    protected CameraSurfaceView mCameraSurfaceView;
    /**
     * Lets setCameraVisibility stop or start the preview only on a real transition, not on every
     * call.
     */
    boolean cameraPaused = false;
    private EffectUI effectUI;
    /**
     * Built in initViews on the thread that runs onInflated, so its messages are handled on that
     * looper; the effect UI and the surface view post to it.
     */
    private FragHandler handler;
    private Bundle args;
    private String fromWhere;
    private boolean DEBUG = false;

    public long getmChatId() {
        return mChatId;
    }

    /**
     * Delay in milliseconds before the first mCheckPlayTask run after a recording succeeds.
     */
    private static final int ACC_TIME_DELAY = 1000 * 1;
    /**
     * One player shared by every top page. Every new play first calls stopPlayer, so at most one
     * video runs at a time.
     */
    private ListVideoUtil listVideoUtil;

    /**
     * The bundle must carry the keys read in onInflated and initViews (chat type as a short, chat
     * id as a long, name, avatar, unviewed uuid, record origin). openPreview later writes send
     * targets into this same bundle.
     */
    public static ChatDetailFrag newInstance(@NonNull Bundle args) {
        ChatDetailFrag frag = new ChatDetailFrag();
        frag.setArguments(args);
        return frag;
    }

    /**
     * The order is required. The list must be loaded before indexOfMsgUuid runs, and initViews
     * must run before setCameraVisibility, because that method uses the camera surface and the
     * pause flag.
     */
    @Override
    protected void onInflated(final View contentView, Bundle savedInstanceState) {
        L.d(TAG, "onInflated");
        uid = Account.getUser().uid;
        args = getArguments();
        listVideoUtil = new ListVideoUtil(getContext());

        mMsgList = getActivityMsgList();
        if (mMsgList == null) {
            mMsgList = new ArrayList<>();
        }
        // With no messages the target uuid is forced empty, so the camera layer shows and no
        // playback is tried.
        if (mMsgList.isEmpty()) {
            L.e("ChatDF onInflated 视频聚合列表为空");
            toMsgUuid = "";
        } else {
            toMsgUuid = args.getString("key_unview_msg_uuid", "");
            currentPostion = indexOfMsgUuid(toMsgUuid);
            // An unknown or empty uuid falls back to the last message. Example: with 5 messages
            // and no match, currentPostion becomes 4.
            currentPostion = currentPostion < 0 ? mMsgList.size() - 1 : currentPostion;
        }

        mChatFormat = args.getShort("key_chat_type");
        mChatId = args.getLong("key_chat_id");
        // Chat type 2 is treated as a group here, and sendRedPacket uses the same test.
        isGroup = mChatFormat == 2;
        mChatUsername = args.getString("key_chat_name", "");
        mChatAvatarUrl = args.getString("key_chat_avatar", "");
        inflater = LayoutInflater.from(getContext());
        initViews(contentView);

        mTopLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mTopRecyclerView.setLayoutManager(mTopLayoutManager);
        mTopAdapter = new ChatDetailAdapter(this, inflater, listVideoUtil);
        mTopRecyclerView.setAdapter(mTopAdapter);

        mBottomLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBottomRecyclerView.setLayoutManager(mBottomLayoutManager);
        mBottomAdapter = new ChatDetailBottomAdapter(getContext(), this, inflater, toMsgUuid);
        mBottomRecyclerView.setAdapter(mBottomAdapter);

        mTopAdapter.setData(mMsgList);
        mBottomAdapter.setData(mMsgList);

        setupTopScrollListener();
        layoutFcDetail.setDistanceToTriggerSync(200);
        layoutFcDetail.setOnRefreshListener(this);
        //底部无版照层，才会显示录制层
        setCameraVisibility(TextUtils.isEmpty(toMsgUuid));
        // With a single message, position 0 is already in view, so scrolling happens only for
        // longer lists.
        if (currentPostion >= 0 && mMsgList.size() > 1) {
            mTopRecyclerView.scrollToPosition(currentPostion);
            mBottomRecyclerView.scrollToPosition(currentPostion);
        }

        // Playback is only attempted when a target uuid was given. playVideoAtPosition defers it
        // by 50 ms so the scrolled pages have holders by then.
        if (!TextUtils.isEmpty(toMsgUuid)) playVideoAtPosition(currentPostion);
        //控制蓝点和缩进
        isVideoListShow = !mMsgList.isEmpty();
        // The collapse button stays laid out but invisible when there is nothing to collapse.
        btnCollapse.setVisibility(mMsgList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        setBottomListVisible(isVideoListShow);
    }

    //===============================BaseFragment=====================================
    @Override
    protected int getLayoutResId() {
        return R.layout.frag_chat_video2;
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


    /**
     * Bound to nine views by raw resource ids. While the record button is held, every click except
     * the camera switch is dropped, so nothing else changes state mid-recording.
     */
    @OnClick({2131624626, 2131624627, 2131624352, 2131624347, 2131624565, 2131624578, 2131624577, 2131624631,
            2131624297})
    public void onClick(View v) {
        if (isTouchRecord && v.getId() != R.id.btn_switch_front) return;
        switch (v.getId()) {
            case R.id.tv_add_friend:
                addFriend(String.valueOf(mChatId), null);
                break;
            case R.id.btn_send_red:
                sendRedPacket();
                break;
            case R.id.btn_switch_front://切换前后摄像头
                switchCamera();
                break;
            case R.id.btn_effect:
                //to face effect panel
                if (effectUI.loadEffect()) {
                    toggleSubPanel(2);
                    resetLayoutVisibility(true, false);
                } else showToast("正在加载特效");
                break;
            case R.id.btn_beauty:
                //to beauty panel
                toggleSubPanel(3);
                resetLayoutVisibility(true, false);
                effectUI.loadFilter();
                break;
            case R.id.btn_collapse_thumb:
                // Toggling the strip also closes both effect panels, so the strip and a panel
                // never overlap after a collapse click.
                isVideoListShow = !isVideoListShow;
                setBottomListVisible(isVideoListShow);
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_see_more:
                // Builds arguments for the detail dialog. The video path, type, snap flag and body
                // are added only for full-screen video holders, while position and message are
                // always added.
                if (currentVH != null) {
                    Bundle bundle = new Bundle();
                    if (currentVH instanceof CVFullScreenBaseVH) {
                        bundle.putString("videoPath",
                                FileUtils.getDecVideoPath(((CVFullScreenBaseVH) currentVH).videoInfo.videoId));
                        bundle.putInt("key_msg_type", currentVH.msgType);
                        bundle.putBoolean("isSnap", ((CVFullScreenBaseVH) currentVH).isSnap);
                        bundle.putSerializable("body", ((CVFullScreenBaseVH) currentVH).videoInfo);
                    }
                    bundle.putInt("currentPosition", currentPostion);
                    bundle.putSerializable("uiMessage", mMsgList.get(currentPostion));
                    DialogForChatVideoFrag.newInstance(bundle).show(getChildFragmentManager(), "chatDialog");
                }
                break;
            case R.id.iv_change_view:
                getActivity().onBackPressed();
                break;
        }
    }

    //===============================ChatDetailAdapter.ChatDetailListener=====================================
    @Override
    public void onContentClicked(final BaseChatDetailVH vh) {
        L.i("onContentClicked>>>>");
        //点击了截图或者视频
        currentVH = vh;
        //记住更新toMsgUuid
        toMsgUuid = vh.msg.msgUuid;
        // Uses the tapped holder's adapter position for playback, but the bottom strip below is
        // synced to currentPostion, which a tap does not update.
        if (vh instanceof CVFullScreenBaseVH)
            tryPlayOrDownload(vh.getAdapterPosition(), (CVFullScreenBaseVH) currentVH, true);
        mBottomLayoutManager.scrollToPosition(currentPostion);
        RecyclerView.ViewHolder viewHolder = mBottomRecyclerView.findViewHolderForAdapterPosition(currentPostion);
        // findViewHolderForAdapterPosition returns null when that thumbnail is not laid out, and
        // the instanceof test skips it.
        if (viewHolder instanceof BaseChatDetailBottomVH) {
            ((BaseChatDetailBottomVH) viewHolder).onTopClickedOrScrolled();
        }
    }

    @Override
    public void onVideoCompletion(BaseChatDetailVH vh) {
        //call service
        MsgManager.getInstance().notifyCustomMsgClick(vh.msg.msgUuid);
        //update底部列表，播放完成
        int indexOf = indexOfMsgUuid(vh.msg.msgUuid);
        if (indexOf >= 0) {
            UIMessage msg = (UIMessage) mBottomAdapter.getData(indexOf);
            msg.msgStatus = 11;
            mBottomAdapter.notifyItemChanged(indexOf);
        }
    }

    @Override
    public void viewUserCenter(String uid) {
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void toGameForNey(String uid, String name, int type) {
        ARGameActivity.jumpTo(getActivity(), uid, name, type);
    }

    //================================请求添加好友的网络请求=================================
    @Override
    public void addFriend(final String uid, final CVFullScreenBaseVH vh) {
        FriendDataSource.getInstance().addfriend(uid, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                handleAddFriendResult((CommonData) data);
            }

            protected void handleAddFriendResult(CommonData data) {
                int status = data.status;
                // Only result status 4 is acted on; any other status produces no UI change and no
                // toast.
                switch (status) {
                    case 4: {
                        DbManager2.getInstance().updateFriendRelation2("" + uid, 4);
                        friendStatus = 4;
                        // The button path hides the shared add-friend view, while the holder path
                        // lets the holder redraw itself.
                        if (vh == null) {
                            addFriend.setVisibility(View.GONE);
                        } else vh.changeView();
                        showToast("加好友成功");
                        break;
                    }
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

    //===============================ChatDetailBottomAdapter.SelectCoverListener===================================
    @Override
    public void onBottomCoverClicked(int position, boolean toPlay) {
        currentPostion = position;
        L.i("onBottomCoverClicked position>>" + position);
        mTopRecyclerView.scrollToPosition(currentPostion);
        playVideoAtPosition(position);
        setCameraVisibility(false);
        layoutFcDetail.scrollToFull();
    }

    /**
     * The one thumbnail marker currently shown as selected.
     */
    private View currentPlayHint;

    @Override
    public void setCurrentSelectedStatus(View view) {
        L.d("setCurrentSelectedStatus");
        if (currentPlayHint != null) currentPlayHint.setSelected(false);
        if (view != null) {
            currentPlayHint = view;
            currentPlayHint.setSelected(true);
        }
    }

    @Override
    public void onVisible(Bundle args) {

    }

    @Override
    public void onNotVisible(Bundle args) {
    }


    @Override
    public void onRefresh() {
        L.i(TAG, "onRefresh");
        setCameraVisibility(true);
        onNotVisible(null);
    }

    /**
     * Reloads both adapters, then recomputes the collapse button and strip the same way onInflated
     * does.
     */
    public void refreshData(boolean isForceCamera) {
        mTopAdapter.refreshData();
        mBottomAdapter.refreshData();
        if (isForceCamera) setCameraVisibility(true);

        isVideoListShow = !mMsgList.isEmpty();
        btnCollapse.setVisibility(mMsgList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        setBottomListVisible(isVideoListShow);
    }

    public void onQueryMessageUIRes(int res, ArrayList<UIMessage> uiMessages) {

    }

    public void onQueryUInfoRes(long uid, UIInfo uinfo) {

    }

    /**
     * The received list is not used; a full refresh runs without moving the bottom strip.
     */
    public void onRecvMessageUIRes(ArrayList<UIMessage> msgs) {
        refreshListAfterUpdate(false);
    }

    /**
     * A sent message scrolls the bottom strip to the newest item.
     */
    public void onSendMessageUIRes(UIMessage msg) {
        L.d("ChatDF onSendMessageUIRes");
        refreshListAfterUpdate(true);
    }

    /**
     * The video id is the text after the last separator in the url, so "a/b/v1" gives "v1". Only
     * the holder currently shown is updated, and only when its id matches.
     */
    public void onDownloadProgress(final String url, final int onDownloadProgress) {
        L.i(TAG, "onDownloadProgress,onDownloadProgress=" + onDownloadProgress);
        // getActivity can be null once detached, so the method returns before posting.
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentVH != null && currentVH instanceof CVFullScreenBaseVH) {
                    String videoId = url.substring(url.lastIndexOf(File.separator) + 1);
                    IMVideoInfo videoInfo = ((CVFullScreenBaseVH) currentVH).videoInfo;
                    if (TextUtils.equals(videoInfo.videoId, videoId)) {
                        // Sets the file status to 12 on the shared video info before the holder
                        // redraws its progress.
                        videoInfo.fileStatus = 12;
                        currentVH.updateFileStatus(onDownloadProgress);
                    }
                }
            }
        });
    }

    /**
     * Only result 14 with a matching id plays. forceDownload is false, so a file still missing
     * after download does not start another download.
     */
    public void onDownloadFinish(int result, String url) {
        if (result == 14
                && currentVH instanceof CVFullScreenBaseVH
                && TextUtils.equals(url.substring(url.lastIndexOf(File.separator) + 1), ((CVFullScreenBaseVH) currentVH).videoInfo.videoId)) {
            tryPlayOrDownload(currentVH.getAdapterPosition(), (CVFullScreenBaseVH) currentVH, false);
        }
    }

    /**
     * percent is a fraction from 0 to 1, scaled by 100 in updateMessageStatus. Statuses 3 and 2
     * never take the forced-complete branch.
     */
    public void onUploadProgress(String msgUuid, double percent) {
        L.i(TAG, "onUploadProgress,percent=" + percent);
        //直接展示百分比
        updateMessageStatus(msgUuid, 3, 2, percent);
    }

    /**
     * 传入对应message的uuid，消息的状态，文件的状态，上传的进度，即可通过uuid找到索引，更新顶部或底部列表的任意cell对应的vh
     */
    public void updateMessageStatus(final String msgUuid, final int msgStatus, final int fileStatus, final double progress) {
        final int index = indexOfMsgUuid(msgUuid);
        L.i(TAG, "updateMessageStatus,progress=" + progress);
        if (index < 0 || !isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                double progressValue = progress;
                // The status pair 5 and 4 is treated as finished and forces progress to 1.0
                // whatever value was passed.
                if (msgStatus == 5 && fileStatus == 4) {
                    progressValue = 1.0;
                }
                // Example: 0.42 shows 42 on the current holder without touching the bottom cell.
                // Exactly 1.0 also redraws the bottom cell. Zero or less only redraws the bottom
                // cell.
                if (progressValue > 0) {
                    if (progressValue == 1.0) mBottomAdapter.notifyItemChanged(index);
                    BaseChatDetailVH vh = currentVH;
                    if (vh != null && vh.msg.msgUuid.equalsIgnoreCase(msgUuid)) {
                        // The holder gets the top adapter's item at that index before redrawing,
                        // so it shows the newest message state.
                        vh.msg = (UIMessage) mTopAdapter.getData(index);
                        vh.updateFileStatus((int) (progressValue * 100));
                    }
                } else {
                    mBottomAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * Read from key_chat_type; the value 2 selects the group path in isGroup, sendRedPacket and
     * openPreview.
     */
    private short mChatFormat;// chat type, single chat or group chat

    @Nullable
    private List<UIMessage> getActivityMsgList() {
        FragmentActivity activity = getActivity();
        return activity instanceof ChatVideoActivity? ((ChatVideoActivity) activity).getMsgLists():null;
    }

    /**
     * Linear scan for the first match. It returns -1 for a null or empty uuid or no match, and
     * calls equals on each stored uuid, so list entries need a non-null msgUuid.
     */
    private int indexOfMsgUuid(String msgUuid) {
        int index = -1;
        if (TextUtils.isEmpty(msgUuid)) return index;
        for (int i = 0; i < mMsgList.size(); i++) {
            UIMessage msg = mMsgList.get(i);
            if (msg.msgUuid.equals(msgUuid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Posts to the UI thread through HuLuApplication. Example: with 3 messages and currentPostion
     * 0 the bottom strip scrolls to 2; with currentPostion 2 it stays. currentPostion itself is
     * not changed.
     */
    private void refreshListAfterUpdate(final boolean updateScrollPos) {
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshData(false);
                if (updateScrollPos) {
                    int size = mMsgList.size() - 1;
                    if (size >= 0 && size != currentPostion) {
                        L.d("ChatDF onNewVideoAdded,currentPostion=" + size);
                        mBottomLayoutManager.scrollToPosition(size);
                    }
                }
                // Inside this branch !isVideoListShow is true, so the strip is forced visible
                // before the flag is set to match.
                if (!isVideoListShow) {
                    setBottomListVisible(!isVideoListShow);
                    isVideoListShow = true;
                }
                btnCollapse.setVisibility(View.VISIBLE);

                layoutTx.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * The receive type is "1" for group chats and "0" otherwise; 2361 is the request code the
     * result comes back with.
     */
    public void sendRedPacket() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_red_type", 0);
        bundle.putString("key_red_receive_id", String.valueOf(mChatId));
        bundle.putString("key_red_receive_type", mChatFormat == 2 ? "1" : "0");
        HuluNavigator.navToSendRed(getContext(), bundle, 2361);
    }

    /**
     * Reacts only on SCROLL_STATE_IDLE, so a fling across several pages triggers one play after it
     * settles.
     */
    private void setupTopScrollListener() {
        mTopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPostion = mTopRecyclerView.getCurrentPosition();
                    L.i("onScrollStateChanged IDLE");
                    playVideoAtPosition(currentPostion);
                    mBottomLayoutManager.scrollToPosition(currentPostion);
                    RecyclerView.ViewHolder viewHolder = mBottomRecyclerView.findViewHolderForAdapterPosition(currentPostion);
                    if (viewHolder instanceof BaseChatDetailBottomVH) {
                        ((BaseChatDetailBottomVH) viewHolder).onTopClickedOrScrolled();
                    }
                }
            }
        });
    }

    /**
     * Stops the player at once, then after 50 ms resolves the holder by layout position so a
     * just-issued scroll has laid it out. A null position means the pager's current page.
     */
    private void playVideoAtPosition(@Nullable final Integer position) {
        L.i("toPlayVideo position>>>" + position);
        listVideoUtil.stopPlayer();
        mTopRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int playPosition = position == null ? mTopRecyclerView.getCurrentPosition() : position;
                // May be null if the page is still not laid out. toMsgUuid then keeps its old
                // value and nothing plays.
                currentVH = (BaseChatDetailVH) mTopRecyclerView.findViewHolderForLayoutPosition(playPosition);
                if (currentVH != null) {
                    toMsgUuid = currentVH.msg.msgUuid;
                }

                // Plays only while the record layer is INVISIBLE. With the camera showing, the
                // holder is still recorded but stays silent.
                if (currentVH instanceof CVFullScreenBaseVH && layoutRecord.getVisibility() == View.INVISIBLE) {
                    L.i("toPlayVideo currentVH is not null");
                    tryPlayOrDownload(playPosition, (CVFullScreenBaseVH) currentVH, true);
                }
            }
        }, 50);
    }


    /**
     * Accepts msgStatus 5 to 11 inclusive; snaps are skipped while sending or at status 11.
     * Example: status 4 returns at once, and a non-snap at 11 proceeds.
     */
    private void tryPlayOrDownload(int position, CVFullScreenBaseVH vh, boolean forceDownload) {
        L.i("tryToPlayOrDownloadVideo forceDownload=" + forceDownload);
        //在允许发送或接收中状态下有效
        if (vh == null || vh.msg.msgStatus < 5
                || vh.msg.msgStatus > 11 || (vh.isSnap && (vh.isSending || vh.msg.msgStatus == 11))) return;
        L.i("状态检查通过");
        vh.updateMsgStatus();
        // A download starts only when no local file exists and the caller allows it; completion
        // re-enters through onDownloadFinish.
        if (!playLocalVideoIfExists(position, vh.videoInfo.videoId, vh.iv_tx)
                && forceDownload) {
            L.i("强制下载视频--videoId>>>"+vh.videoInfo.videoId);
            downloadVideo(vh.videoInfo.videoId);
        }
    }

    /**
     * Checks only that the decrypted file from FileUtils exists, then plays that path.
     */
    private boolean playLocalVideoIfExists(int position, String videoId, ImageView sendIv) {
        boolean exists = false;

        File file = FileUtils.getDecVideoFile(videoId);
        if (file.exists()) {
            startListPlay(position, file.getAbsolutePath());
            exists = true;
        }
        return exists;
    }

    /**
     * Two steps: ask the file service for a url, then hand it to IMSDKManager. Progress and finish
     * come back through onDownloadProgress and onDownloadFinish. An empty id sends no request.
     */
    private void downloadVideo(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            ServiceManager.fileService.getDownloadUrl(videoId).enqueue(new AbstractSafeCallback<Data<Data, Object>>(this) {
                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    if (response.body().isOk()) {
                        String download_url = response.body().data.download_url;
                        UIDownloadDescription desc = new UIDownloadDescription(null, -1, null);
                        IMSDKManager.getInstance().download(download_url, true, desc);
                    }
                }

                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Sets the position and tag before startPlay, then redraws that page's holder; nothing runs if
     * the fragment has detached.
     */
    private void startListPlay(final int position, final String videoPath) {
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                listVideoUtil.setPlayPositionAndTag(position, TAG);
                listVideoUtil.startPlay(videoPath);
                mTopAdapter.notifyItemChanged(position);
            }
        });
    }

    //===============================binding camera and views=====================================

    private void initViews(View contentView) {
        handler = new FragHandler(this);
        mCameraSurfaceView = (CameraSurfaceView) contentView.findViewById(R.id.camera);
        //Set camera display area
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getRealSize(point);

        realWidth = point.x;
        realHeight = point.y;

        ViewGroup.LayoutParams layoutParams = mCameraSurfaceView.getLayoutParams();

        layoutParams.height = realHeight;
        layoutParams.width = realWidth;
        mCameraSurfaceView.setLayoutParams(layoutParams);
        // The height is passed before the width here, matching the layout params set just above.
        mCameraSurfaceView.init(getActivity(), new RecordTaskCallback(this), realHeight, realWidth,
                1, false);
        mCameraSurfaceView.setPreviewCallback(new FramePreviewCallback(this));

        // Created here but only started in startFaceTracking, and stopped in onPause.
        acc = new Accelerometer(getActivity().getApplicationContext());
        effectUI = new EffectUI(LibApp.getAppContext(), handler, mCameraSurfaceView, filterRv, layoutTx,
                getActivity() instanceof MainActivity ? 1 : 0);
        effectUI.initFilter(false);

        fromWhere = getArguments().getString("key_from_where_record");
        mRecordHelper = new RecordHelper(this);
        mRecordManager = new RecordManager();
        mRecordManager.setListener(this);
        mRecordHelper.setTickListener(this);
        ringView.setScaleX(0.8f);
        ringView.setScaleY(0.8f);

        // Facing 0 marks the switch button selected. switchCamera then flips the selection each
        // time the camera changes, keeping the two in step.
        if (CameraController.getInstance().getCameraFacing() == 0) {
            btnSwitchFront.setSelected(true);
        } else {
            btnSwitchFront.setSelected(false);
        }

        refreshNameView();

        // Touches on the surface close open panels, and a double tap switches the camera.
        FragGestureListener gestureListener = new FragGestureListener();
        mCameraSurfaceView.setGestureDetector(getActivity(), gestureListener);
        mCameraSurfaceView.setHandler(handler);
    }

    //==========================act's cycle=================================
    @Override
    public void onResume() {
        L.i(TAG, "onResume");
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).switchImmersiveMode(true, null);

        onVisible(null);
        isReceverMsg = false;
        isAlreadyGotoVideo = false;
        mCameraSurfaceView.onResume();

        effectUI.setClickable(true);
        specificTip.setText("");
        startFaceTracking();
        btnRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onNotVisible(null);
        mCameraSurfaceView.onPause();

        // Stops watching the recorded file so no canPlay arrives while paused.
        if (mVideoObserver != null && mVideoObserver.isWatching()) {
            mVideoObserver.stopWatching();
        }
        if (mRecordHelper != null) mRecordHelper.release();

        // Drops any pending preview retry so openPreview cannot fire after pausing.
        handler.removeCallbacks(mCheckPlayTask);

        if (acc != null) acc.stop();
        // Sets killed first so the loop exits, then waits at most one second for the thread before
        // the tracker is destroyed. startFaceTracking builds a new tracker on the next resume.
        killed = true;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (tracker != null) {
            tracker.destory();
            tracker = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //暂停播放时间和特效还原
        listVideoUtil.stopPlayer();
        effectUI.resetFilter();
        effectUI.resetTx();
        effectUI.release();
        resetLayoutVisibility(false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        //最后引用置空
        currentVH = null;
        mCameraSurfaceView.onDestroy();
        listVideoUtil.release();
    }

    //=========================ui==============================
    private void animateScaleBounce(View v) {
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 0.8F, 1F);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 0.8F, 1F);
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhSX, pvhSY);
        animator.setDuration(1200).start();
    }

    /**
     * Scales from 0 to 1 over 1600 ms, so the view grows from nothing.
     */
    private void animateScaleIn(View v) {

        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1F);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1F);
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhSX, pvhSY);

        animator.setDuration(1600).start();
    }

    /**
     * true hides every control and shows the ring and circle. false restores them, with the strip
     * and collapse button depending on whether there are messages.
     */
    private void setRecordingUi(boolean visible) {
        if (visible) {
            btnSeeMore.setVisibility(View.INVISIBLE);
            btnEffect.setVisibility(View.INVISIBLE);
            btnBeauty.setVisibility(View.INVISIBLE);
            btnCollapse.setVisibility(View.INVISIBLE);
            btnRecord.setVisibility(View.INVISIBLE);
            // Only a VISIBLE strip is hidden, and the restore branch re-shows only an INVISIBLE
            // one, so a strip collapsed to GONE stays collapsed across a recording.
            if (mBottomRecyclerView.getVisibility() == View.VISIBLE) {
                mBottomRecyclerView.setVisibility(View.INVISIBLE);
            }
            filterRv.setVisibility(View.INVISIBLE);
            layoutTx.setVisibility(View.INVISIBLE);
            btnSendRed.setVisibility(View.INVISIBLE);

            ringView.setVisibility(View.VISIBLE);
            vstart3.setVisibility(View.VISIBLE);
            specificTip.setText("");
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
                if (mBottomRecyclerView.getVisibility() == View.INVISIBLE) {
                    mBottomRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            filterRv.setVisibility(View.INVISIBLE);
            layoutTx.setVisibility(View.INVISIBLE);

            btnSendRed.setVisibility(View.VISIBLE);

            ringView.setVisibility(View.INVISIBLE);
            vstart3.setVisibility(View.INVISIBLE);
            refreshNameView();
        }
    }

    /**
     * Makes sure one press starts at most one recording, and that release cancels only what was
     * started.
     */
    private boolean isStartRecord = false;

    @OnTouch(R.id.btn_record_video_main)
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parentViewGroup = v.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set even when permissions are missing, so clicks stay blocked until UP or CANCEL
                // clears it.
                isTouchRecord = true;
                L.i(TAG, "ACTION_DOWN");
                if (!PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    showPermissionDialog();
                } else if (!PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    showToast(getString(R.string.permission_record_denied));
                } else {
                    // Recording starts only when the "record" throttle allows it and none is
                    // already running for this press.
                    if (SpeedControl.getInstance().check("record") && !isStartRecord) {
                        mRecordHelper.onRecord();
                        isStartRecord = true;
                    }
                    setViewPagerIntercept(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Release or cancel calls onCancel on the helper only if this press started a
            // recording.
            case MotionEvent.ACTION_UP:
                if (isStartRecord) {
                    mRecordHelper.onCancel();
                    isStartRecord = false;
                }
                isTouchRecord = false;

                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean isTouchRecord = false;

    /**
     * Throttled to once per 1500 ms under the "changeCamera" key; the button's selection flips
     * only when the camera actually changes.
     */
    private void switchCamera() {
        if (SpeedControl.getInstance().check("changeCamera", 1500)) {
            mCameraSurfaceView.change();
            btnSwitchFront.setSelected(!btnSwitchFront.isSelected());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        L.d(TAG, "onRequestPermissionsResult--->" + requestCode + "#permissions>>" + Arrays.toString(permissions)
                + "#grantResults>>" + Arrays.toString(grantResults));

    }

    /**
     * Set in onRecordAfter; read by watchVideoFile and by the check task to open the preview.
     */
    private String mVideoPath;

    //SenseTime
    private byte[] nv21;
    private final Object nv21Lock = new Object();
    /**
     * Full display size from initViews, used for the surface size and to map face points in
     * ZZFaceResult.turn.
     */
    private int realWidth;
    private int realHeight;
    private Thread thread;
    private Accelerometer acc;
    private STMobileMultiTrack106 tracker = null;
    /**
     * volatile because onPause writes it on the main thread while the tracking loop polls it.
     */
    private volatile boolean killed = false;
    private boolean isNV21ready = false;
    /**
     * Private copy of the frame for the tracker, so the preview callback can overwrite nv21 while
     * tracking runs.
     */
    private byte[] tmp;
    /**
     * Number of frames tracked within the last second, updated by the tracking loop.
     */
    public static int fps;

    /**
     * Starts the accelerometer and builds the tracker only if none exists, limited to one face.
     * Each call starts a new thread that loops until killed is set.
     */
    private void startFaceTracking() {
        if (acc != null)
            acc.start();
        if (tracker == null) {
            int config = STMobileMultiTrack106.ST_MOBILE_TRACKING_DEFAULT_CONFIG;
            long t1 = System.currentTimeMillis();
            tracker = new STMobileMultiTrack106(getActivity(), config);
            tracker.setMaxDetectableFaces(1);
            long t2 = System.currentTimeMillis();
        }
        killed = false;
        thread = new Thread() {
            @Override
            public void run() {
                List<Long> times = new ArrayList<>();
                int current = 0;
                while (!killed) {
                    // Works only when the face manager allows tracking and a new frame has arrived
                    // since the last copy.
                    if (ZZFaceManager_v2.getZZFaceManager().canTrack && isNV21ready) {
                        synchronized (nv21Lock) {
                            // The preview callback sizes nv21 and tmp by the same rule, so the two
                            // stay the same length and this copy fits.
                            System.arraycopy(nv21, 0, tmp, 0, nv21.length);
                            isNV21ready = false;
                        }

                        boolean isDrawPointsRotate = true;
                        int cameraId = CameraController.getInstance().getCameraId();
                        // Camera id 1 is taken as the front camera for the direction change and
                        // the x mirror below.
                        boolean mIsCompareViewFrontCamera = cameraId == 1;
                        Camera.CameraInfo mCameraInfo = CameraController.getInstance().mCameraInfo;
                        int mOrientation = mCameraInfo.orientation;
                        int dir = Accelerometer.getDirection();

                        // For the front camera, bit 1 of the direction is flipped when orientation
                        // 270 meets an odd direction or 90 meets an even one. Example: direction 1
                        // at 270 becomes 3.
                        if (mIsCompareViewFrontCamera && (mOrientation == 270 && ((dir & 1) == 1) || mOrientation == 90 && ((dir & 1) == 0))) {
                            dir = dir ^ (0x2);
                        }

                        long t1 = System.currentTimeMillis();
                        STMobile106[] mobiles = tracker.track(tmp, dir, mCameraSurfaceView.getFrameWidth(),
                                mCameraSurfaceView.getFrameHeight());
                        long t2 = System.currentTimeMillis();
                        //获取fps

                        long currentT = System.currentTimeMillis();
                        times.add(currentT);
                        // Sliding one-second window: current skips timestamps older than now minus
                        // 1000 ms. Example: stamps 0, 400, 900 and 1300 at now 1300 drop only 0,
                        // so fps is 3.
                        while (current < times.size() && times.get(current) < currentT - 1000) {
                            current++;
                        }
                        fps = times.size() - current;
                        // Once more than 100 stale stamps build up, the list is trimmed to the
                        // live window so it does not grow without limit.
                        if (current > 100) {
                            times = new ArrayList<>(times.subList(current, times.size()));
                            current = 0;
                        }

                        // A null result publishes nothing, so the last results stay. An empty
                        // array publishes an empty list.
                        if (mobiles != null) {
                            if (DEBUG) {
                                for (int i = 0; i < mobiles.length; i++) {
                                }
                            }

                            // A sensor orientation of 270 rotates points by 270 degrees; any other
                            // value rotates them by 90.
                            if (mOrientation == 270) {
                                isDrawPointsRotate = true;
                            } else {
                                isDrawPointsRotate = false;

                            }
                            //replace old zzfaceresult
                            List<ZZFaceResult> zzs = new ArrayList<>();
                            for (STMobile106 mobile : mobiles) {
                                PointF[] points4D = mobile.getPointsArray();
                                for (int i = 0; i < points4D.length; i++) {
                                    if (isDrawPointsRotate) {
                                        //位移+270
                                        points4D[i] = STUtils.RotateDeg270(points4D[i], mCameraSurfaceView.getFrameWidth(),
                                                mCameraSurfaceView.getFrameHeight());
                                    } else {
                                        //位移+90
                                        points4D[i] = STUtils.RotateDeg90(points4D[i], mCameraSurfaceView.getFrameWidth(),
                                                mCameraSurfaceView.getFrameHeight());
                                    }
                                }
                                for (PointF pt : points4D) {
                                    // After rotation x spans the frame height, so front-camera
                                    // points are mirrored against the height.
                                    if (mIsCompareViewFrontCamera) {
                                        //这里拿到的图片偏差，这里矫正一下
                                        pt.x = mCameraSurfaceView.getFrameHeight() - pt.x;
                                    }
                                }
                                ZZFaceResult zzface = new ZZFaceResult(mIsCompareViewFrontCamera,
                                        mCameraSurfaceView.getFrameWidth(), mCameraSurfaceView.getFrameHeight());
                                // Maps the frame-space points onto the full display size.
                                zzface.turn(points4D, realWidth, realHeight);
                                zzs.add(zzface);
                            }
                            ZZFaceManager_v2.getZZFaceManager().updateZZFaceResults(zzs);

                        }
                    }
                }

            }
        };
        thread.start();
    }


    /**
     * Holds the fragment through a SoftReference. After the first successful get it caches a
     * strong reference, so from then on it keeps the fragment reachable.
     */
    private static class RecordTaskCallback implements VideoEncoderCore.RecordVideoListener {
        SoftReference<ChatDetailFrag> fragRef;
        private ChatDetailFrag cachedFrag = null;

        public RecordTaskCallback(ChatDetailFrag frag) {
            this.fragRef = new SoftReference<>(frag);
        }

        ChatDetailFrag getFrag() {
            this.cachedFrag = this.cachedFrag != null ? this.cachedFrag : fragRef != null ? fragRef.get() : null;
            return cachedFrag;
        }

        @Override
        public void onRecordSuccess() {
            L.d(TAG, "onRecordSuccess");
            if (getFrag() == null) {
                L.e(TAG, "CF is null");
                return;
            }

            getFrag().watchVideoFile();
            getFrag().checkNum = 0;
            getFrag().handler.postDelayed(getFrag().mCheckPlayTask, ACC_TIME_DELAY);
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

    /**
     * Weak reference, so queued messages are dropped once the fragment is collected. 1100 shows
     * the "actionInfo" hint (null becomes empty), 1101 toggles the face icon from a Boolean obj,
     * and 1102 passes a Boolean to MainActivity's pager intercept.
     */
    static class FragHandler extends Handler {
        WeakReference<ChatDetailFrag> frag;

        FragHandler(ChatDetailFrag frag) {
            this.frag = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatDetailFrag chatDetailFrag = frag.get();
            if (chatDetailFrag == null) return;
            switch (msg.what) {
                case 1100:
                    //效果动作提示
                    Bundle bundle = msg.getData();
                    String actionInfo = "";
                    if (bundle != null) {
                        actionInfo = bundle.getString("actionInfo") == null ? "" : bundle.getString("actionInfo");
                    }
                    chatDetailFrag.specificTip.setText(actionInfo);
                    chatDetailFrag.effectUI.setClickable(true);
                    break;
                case 1101:
                    boolean isFaceDetect = (boolean) msg.obj;
                    if (isFaceDetect) {
                        chatDetailFrag.ivFaceTracking.setVisibility(View.VISIBLE);
                    } else {
                        chatDetailFrag.ivFaceTracking.setVisibility(View.GONE);
                    }
                    break;
                case 1102:
                    if (chatDetailFrag.getActivity() != null && chatDetailFrag.getActivity() instanceof MainActivity) {
                        ((MainActivity) chatDetailFrag.getActivity()).getViewPager().setIntercept((boolean) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Copies each preview frame into nv21 for the tracking thread; frames are ignored when the
     * face manager disallows tracking.
     */
    private static class FramePreviewCallback implements Camera.PreviewCallback {
        SoftReference<ChatDetailFrag> fragRef;
        private ChatDetailFrag cachedFrag = null;

        public FramePreviewCallback(ChatDetailFrag frag) {
            this.fragRef = new SoftReference<>(frag);
        }

        ChatDetailFrag getFrag() {
            this.cachedFrag = this.cachedFrag != null ? this.cachedFrag : fragRef != null ? fragRef.get() : null;
            return cachedFrag;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (getFrag() == null) return;
            if (data != null && ZZFaceManager_v2.getZZFaceManager().canTrack) {
                synchronized (getFrag().nv21Lock) {
                    // Twice width times height. Example: at 640x480 this is 614400 bytes, while an
                    // NV21 frame is 460800, so the first buffer uses the larger value.
                    int yuvLength = getFrag().mCameraSurfaceView.getFrameWidth() * getFrag().mCameraSurfaceView.getFrameHeight() * 2;
                    // Buffers are sized on the first frame to the larger of yuvLength and the
                    // frame length, grow only when a frame is longer, and never shrink.
                    if (getFrag().nv21 == null) {
                        if (yuvLength >= data.length) {
                            getFrag().nv21 = new byte[yuvLength];
                        } else { // cacl preview size
                            getFrag().nv21 = new byte[data.length];
                        }
                    } else if (getFrag().nv21.length < data.length) {
                        getFrag().nv21 = new byte[data.length];
                    }
                    if (getFrag().tmp == null) {
                        if (yuvLength >= data.length) {
                            getFrag().tmp = new byte[yuvLength];
                        } else { // cacl preview size
                            getFrag().tmp = new byte[data.length];
                        }
                    } else if (getFrag().tmp.length < data.length) {
                        getFrag().tmp = new byte[data.length];
                    }
                    // Buffer allocation, the copy and the ready flag happen under nv21Lock. The
                    // tracking thread takes the same lock to copy into tmp, so it never reads a
                    // half-written frame.
                    System.arraycopy(data, 0, getFrag().nv21, 0, data.length);
                    getFrag().isNV21ready = true;
                }
            }
        }
    }

    /**
     * When true the check task returns without rescheduling; onResume clears it.
     */
    private boolean isReceverMsg = false;
    private boolean isAlreadyGotoVideo = false;
    /**
     * Example: after onRecordSuccess, runs at 1000 ms (checkNum 0 becomes 1) and at 1800 ms (1
     * becomes 2), then at 2600 ms forces openPreview, unless canPlay already opened it and removed
     * the task.
     */
    private Runnable mCheckPlayTask = new Runnable() {
        @Override
        public void run() {
            if (isReceverMsg)
                return;
            L.d(TAG, "检查播放task");
            if (checkNum > MAX_CHECK) {
                openPreview(mVideoPath);
                handler.removeCallbacks(mCheckPlayTask);
                return;
            }
            ChatDetailFrag.this.watchVideoFile();
            handler.postDelayed(mCheckPlayTask, 800);
            checkNum++;
        }
    };

    private int checkNum = 0;

    /**
     * Removes the retry task and shows the record button. isAlreadyGotoVideo lets only the first
     * of canPlay or the check task launch the preview. A missing file gives a toast and leaves the
     * flag unset.
     */
    private void openPreview(String videoPath) {
        L.d(TAG, "playVideo--path>" + videoPath);
        handler.removeCallbacks(mCheckPlayTask);
        btnRecord.setVisibility(View.VISIBLE);

        if (isAlreadyGotoVideo) return;
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (!file.exists()) {
                showToast("录制失败，请重试");
                L.e(TAG, "video is null");
                return;
            }
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            Bundle args = getArguments();
            // Writes send targets into the fragment's own arguments and then copies all arguments
            // into the intent, so these keys stay in the bundle for later launches.
            if (isGroup) {
                //群聊
                args.putString("key_send_gids", String.valueOf(mChatId));
                args.putString("key_send_gids_name", mChatUsername);
            } else {
                //单聊
                args.putString("key_send_uids", String.valueOf(mChatId));
                args.putString("key_send_uids_name", mChatUsername);
            }

            //把上级页面的extra参数也带入第二个页面
            intent.putExtras(getArguments());
            L.i(TAG, getArguments() + "");
            intent.putExtra("key_send_video_type_initial", 1); //首次进该页面
            intent.putExtra("key_video_un_enc", videoPath); //视频路径

            //视频时长
            intent.putExtra("key_video_duration", (int) mVideoDuration);

            // Request code 6540 is how the host receives the preview result; the zero transitions
            // turn off the switch animation.
            getActivity().startActivityForResult(intent, 6540);
            getActivity().overridePendingTransition(0, 0);
            isAlreadyGotoVideo = true;
        }
    }

    /**
     * Creates an observer if there is none, keeps one already watching the same path, and replaces
     * one watching another path or not watching. Repeated calls from the check task therefore
     * never stack observers.
     */
    private void watchVideoFile() {
        L.d(TAG, "watchVideoFile");
        if (TextUtils.isEmpty(mVideoPath)) {
            L.e(TAG, "watchVideoFile mVideoPath is null");
        } else if (mVideoObserver == null) {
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

    /**
     * The "key_from_fc_record" origin only makes nameView visible with its current text; any other
     * or missing origin sets the chat name.
     */
    private void refreshNameView() {
        String fromWhere = getArguments().getString("key_from_where_record");
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("key_from_fc_record")) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                refreshReceiverStatus();
            }
        } else {
            refreshReceiverStatus();
        }
    }

    /**
     * Sends the flag through the handler as message 1102, which applies it to MainActivity's
     * pager; other hosts send nothing.
     */
    private void setViewPagerIntercept(boolean isIntercept) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {


            handler.sendMessage(handler.obtainMessage(1102, isIntercept));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG, "setUserVisibleHint");
        if (isVisibleToUser) {
            if (!PermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.CAMERA)) {
                L.d(TAG, "没有相机权限，提示用户授权");
                showPermissionDialog();
            } else if (!PermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                L.d(TAG, "没有录音权限");
                showToast(getString(R.string.permission_record_denied));
            } else {
                L.d(TAG, "获取到录音权限");
            }
        }
    }

    /**
     * 切换录制层与视频浏览层的可见性
     */
    public void setCameraVisibility(final boolean visible) {
        if (visible) {
            if (cameraPaused) scrollCameraResume(true);
            layoutRecord.setVisibility(View.VISIBLE);
            nameViewBottom.setVisibility(View.INVISIBLE);
            layoutAboutRecord.setVisibility(View.VISIBLE);
            btnSeeMore.setVisibility(View.INVISIBLE);
            btnSwitchFront.setVisibility(View.VISIBLE);
            btnSendRed.setVisibility(View.VISIBLE);
            ivChangeView.setSelected(true);
            if(isGroup||TextUtils.equals(String.valueOf(mChatId), uid)){
                addFriend.setVisibility(View.GONE);
            }else{
                Friend friendByID = DbManager2.getInstance().getFriendByID(String.valueOf(mChatId));
                // Keeps friendStatus in step with the local friend table each time the camera
                // layer shows.
                if(friendByID!=null) friendStatus=friendByID.status;
                addFriend.setVisibility(friendByID==null||friendByID.status==7 ? View.VISIBLE : View.GONE);
            }
        } else {
            if (!cameraPaused) scrollCameraPause();
            layoutRecord.setVisibility(View.INVISIBLE);
            nameViewBottom.setText(mChatUsername);
            nameViewBottom.setVisibility(View.VISIBLE);
            layoutAboutRecord.setVisibility(View.INVISIBLE);
            btnSeeMore.setVisibility(View.VISIBLE);
            btnSendRed.setVisibility(View.INVISIBLE);
            btnSwitchFront.setVisibility(View.INVISIBLE);
            ivChangeView.setSelected(false);
            addFriend.setVisibility(View.GONE);
        }
    }

    /* 底部列表可见与否 */
    private void setBottomListVisible(boolean visible) {
        if (!visible) mBottomRecyclerView.setVisibility(View.GONE);
        else mBottomRecyclerView.setVisibility(View.VISIBLE);
        btnCollapse.setSelected(visible);
    }

    private boolean isGroup;

    /**
     * 设置底部列表 贴纸 美颜 二级panel开关状态
     *
     * @param action
     *            1 底部列表开关切换,2 添加贴纸开关切换,3 添加美颜开关切换
     */
    private void toggleSubPanel(int action) {
        if (action == 1) {
            if (mBottomRecyclerView.getVisibility() == View.VISIBLE) {
                mBottomRecyclerView.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            } else {
                mBottomRecyclerView.setVisibility(View.VISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            }
        } else if (action == 2) {// 贴纸开关切换
            if (layoutTx.getVisibility() == View.VISIBLE) {
                layoutTx.setVisibility(View.INVISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            } else {
                layoutTx.setVisibility(View.VISIBLE);
                filterRv.setVisibility(View.INVISIBLE);
            }
            isVideoListShow = false;
        } else if (action == 3) {// 美颜开关切换
            if (filterRv.getVisibility() == View.VISIBLE) {
                filterRv.setVisibility(View.INVISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            } else {
                filterRv.setVisibility(View.VISIBLE);
                layoutTx.setVisibility(View.INVISIBLE);
            }
            isVideoListShow = false;
        }
        setBottomListVisible(isVideoListShow);
    }

    /**
     * Stops the preview and marks it paused so setCameraVisibility resumes it later.
     */
    public void scrollCameraPause() {
        L.i(TAG, "scrollCameraPause");
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.stopPreview();
            cameraPaused = true;
        }
    }

    /**
     * Stops list playback first so a video and the camera preview never run together; needResume
     * is passed through to startPreview.
     */
    public void scrollCameraResume(boolean needResume) {
        listVideoUtil.stopPlayer();
        L.i(TAG, "scrollCameraResume,needResume?" + needResume);
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.startPreview(needResume);
            cameraPaused = false;
        }
    }

    /**
     * An empty chat name hides nameView instead of showing a blank label.
     */
    public void refreshReceiverStatus() {
        toUsername = mChatUsername;
        if (TextUtils.isEmpty(toUsername)) {
            nameView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setText(toUsername);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when toNormal is set and the TX filter is current; it then switches to Zhigyx and
     * resets the effect.
     */
    public void resetLayoutVisibility(boolean isShowFilter, boolean toNormal) {
        if (mCameraSurfaceView != null && mCameraSurfaceView.getRenderer() != null && effectUI != null && toNormal
                && mCameraSurfaceView.getRenderer().mCurrentFilterType == QSFilterManager.FilterType.TX) {
            mCameraSurfaceView.changeFilter(QSFilterManager.FilterType.Zhigyx);
            effectUI.resetTx();
        }
    }


    @Override
    public void startRecord() {
        L.d(TAG, "startRecord");
        mVideoDuration = 0;
        mRecordManager.startRecord(mCameraSurfaceView);
    }

    private long mVideoDuration;

    @Override
    public void stopRecord(long duration) {
        L.d(TAG, "stopRecord--duration>>" + duration);
        mVideoDuration = duration;
        mRecordManager.stopReord(mCameraSurfaceView);
    }

    @Override
    public void cancelRecord(long duration) {
        L.d(TAG, "cancelRecord");
        mVideoDuration = 0;
        mRecordManager.cancelReord(mCameraSurfaceView);
        if (duration < 10000L) {
            showToast("录制时间太短");
        } else {
            showToast("录制失败，请重试");
        }
    }

    @Override
    public void onRecordTick(long progress) {
        ringView.setProgressNotInUiThread(progress);
    }

    @Override
    public void onRecordBefore() {
        L.d(TAG, "onRecordBefore");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(true);
            }
        });
    }

    @Override
    public void onRecording() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animateScaleBounce(ringView);
                animateScaleIn(vstart3);
            }
        });
    }

    @Override
    public void onRecordAfter(final boolean isCancel, String path) {
        mVideoPath = path;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(false);
                if (isCancel) {
                    btnRecord.setVisibility(View.VISIBLE);
                } else {
                    btnRecord.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void canPlay(final String path) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openPreview(path);
            }
        });
    }

    /**
     * onDown closes at most one open panel and clears the hint, returning true so the detector
     * keeps sending taps; a double tap switches the camera.
     */
    private class FragGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (filterRv.getVisibility() == View.VISIBLE) {
                filterRv.setVisibility(View.INVISIBLE);
                resetLayoutVisibility(false, false);
            } else if (layoutTx.getVisibility() == View.VISIBLE) {
                layoutTx.setVisibility(View.INVISIBLE);
                // Closing the effect panel passes toNormal true, so a TX filter falls back to the
                // default filter.
                resetLayoutVisibility(false, true);
            }
            specificTip.setText("");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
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
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switchCamera();
            return true;
        }


    }

    private void showPermissionDialog() {
        L.d(TAG, "showPermDialog");
        // Shown as a child dialog, so it goes away with this fragment.
        DialogForPermissionFrag.newInstance(new Bundle()).show(getChildFragmentManager(), "getPermission");
    }


    /**
     * True only while the record layer is visible; during browsing the host is told not to finish.
     */
    public boolean canFinishFrag() {
        return layoutRecord.getVisibility() == View.VISIBLE;
    }
}
