/*
 * Runs one chat screen hosted by ChatActivity. It binds the activity's message list to a
 * RecyclerView through ChatAdapter, sends text, and turns MsgManager results (send, receive,
 * history query, upload and download progress) into UI-thread work that refreshes the adapter or
 * updates the visible view holders. Lifecycle callbacks tell MsgManager when the user joins or
 * leaves the chat, and they stop mini-video playback. Pull-to-refresh first takes older messages
 * from MsgManager's local list and otherwise asks for history by the smallest known message id.
 * Two unread positions move forward whenever older rows are prepended. The chat id, type and name
 * come from the fragment arguments, which must be set before onCreate.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.dinuscxj.refresh.RefreshView;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.ChatActivity;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.adapter.holder.BaseChatVH;
import com.raltalix.qsapp.adapter.holder.ChatVideoMiniVH;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.events.TitleEvent;
import com.raltalix.qsapp.friend.GroupInfoActivity;
import com.raltalix.qsapp.listener.TabUpListener;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.NetworkUtils;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.utils.UploadUtils;
import com.raltalix.qsapp.view.ChatLayout;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.IMVideoMiniInfo;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the refresh layout for loading older messages, to ChatAdapter holders for red
 * packets, profiles, images and mini videos, and to ChatLayout for tab-up events from the bottom
 * bar.
 */
public class ChatFrag extends BaseFragment implements RecyclerRefreshLayout.OnRefreshListener, ChatAdapter.OnClickChatVHListener, TabUpListener {

    @BindView(R.id.swipeRefreshLayout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.root_view)
    ChatLayout dragLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.chat_edit_text)
    EditText editText;
    @BindView(R.id.photoContainer)
    View photoContainer;
    @BindView(R.id.photoContainerReal)
    View photoContainerReal;
    @BindView(R.id.toolbar_title_view)
    TextView titleView;
    @BindView(R.id.toolbar_right_view)
    ImageView rightView;
    @BindView(R.id.btn_add_friend)
    View btnAddFriend;
    @BindView(R.id.tv_add_friend)
    TextView hintToAddFriendView;
    @BindView(R.id.loading_view)
    View progressAddFriend;
    @BindView(R.id.top_hint_layout)
    View hintAddFriendLayout;
    @BindView(R.id.btn_send_text)
    View btnSendText;
    @BindView(R.id.bottom_actionbar)
    View bottomView;

    /**
     * True when the chat type argument is 2. It shows the group-info button and skips the
     * friend-status hint.
     */
    private boolean isGroup;

    private String mChatUsername;
    /**
     * Obtained from ChatActivity in onInflated. Older pages are added through
     * ChatActivity.addMessage2List, and the code then reads the grown size from this field.
     */
    private ArrayList<UIMessage> mMsgList;
    private LinearLayoutManager mLayoutManager;
    private ChatAdapter mAdapter;
    /**
     * Unread count read from MsgManager in onInflated. updateUnreadPositions lowers it as older
     * rows come into view and never takes it below 0.
     */
    private int mCurrentUnReadMsgCount;
    private String mChatAvatar;
    private Bundle args;
    private short mChatFormat;
    /**
     * Screen size is read once when the fragment is constructed and is only used for the
     * screen-centre hit test in findCenterChildView and isViewAboveCenter.
     */
    private int screenWidth = HuluConfig.getScreenWidth();
    private int screenHeight = HuluConfig.getScreenHeight();
    /**
     * Holder last passed to playVideoMini. stopPlayVideoMini clears it from a pool thread.
     */
    private ChatVideoMiniVH.VideoMiniHolder currentPlayingVideoMini;
    /**
     * Gates the loading branch of onRefresh.
     */
    private boolean hasMore = true;
    /**
     * Latest scroll state from initScrollListener. onRecvMessageUIRes only follows new messages to
     * the bottom when this is SCROLL_STATE_IDLE.
     */
    private int mRecyclerViewState = RecyclerView.SCROLL_STATE_IDLE;
    private long mMinMsgId;
    private String videoCurrentNeedPlay;
    private  boolean isStackFromBottom=false;
    /**
     * The library's single-player manager plays one video at a time, so starting a mini video
     * through playNewVideo replaces whatever was playing.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {
        }
    });

    /**
     * Adapter positions that mark the unread boundaries. Both start at the list size and are
     * raised by the page size when older rows are prepended, so they keep pointing at the same
     * message. For example, 20 rows plus 15 loaded gives 35.
     */
    private int oldMsgUnreadPos = 0;
    private int newMsgUnReadPos = 0;
    private long mChatId;
    /**
     * Item count after the last receive. onRecvMessageUIRes compares the last visible row with
     * lastMsgCount - 1 to tell whether the user was at the bottom.
     */
    private int lastMsgCount = 0;
    private ArrayList<String> selectedPics = new ArrayList<>();
    /**
     * Used when no friend row exists in DbManager2. The value 4 falls in the group that hides the
     * add-friend hint.
     */
    private int friendStatus = 4;

    public long getmChatId() {
        return mChatId;
    }

    /**
     * The bundle must carry the keys read by initArguments, because onCreate reads them straight
     * from getArguments().
     */
    public static ChatFrag newInstance(@NonNull Bundle args) {
        ChatFrag frag = new ChatFrag();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so title events arrive for the whole
        // fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
        initArguments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleEvent messageEvent) {
        // A null or empty title leaves the current title. ThreadMode.MAIN delivers this on the
        // main thread, so the view can be touched directly.
        if (messageEvent.getTilte() != null && !Objects.equals(messageEvent.getTilte(), "")) {
            titleView.setText(messageEvent.getTilte());
            L.i("----Event", messageEvent.getTilte());
        }

    }

    private void initArguments() {
        args = getArguments();
        // Missing keys give 0 for the id and the type, and a type of 0 makes the chat non-group.
        // Only type 2 is treated as a group.
        mChatId = args.getLong("key_chat_id");
        mChatFormat = args.getShort("key_chat_type");
        mChatUsername = args.getString("key_chat_name", "");
        mChatAvatar = args.getString("key_chat_avatar");
        isGroup = mChatFormat == 2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Routing start and stop through onVisible and onNotVisible sends join and leave to
        // MsgManager on every start and stop. onDestroyView repeats the leave path.
        onVisible(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        onNotVisible(null);
        L.i(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onNotVisible(null);
        L.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisible(@Nullable Bundle args) {
        MsgManager.getInstance().notifyJoinChat();
        // mAdapter stays null until onInflated has created it, so an early call only notifies
        // MsgManager.
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }

    @Override
    public void onNotVisible(@Nullable Bundle args) {
        MsgManager.getInstance().notifyLeaveChat();
        // Drops the download listener registered under TAG. stopPlayVideoMini returns before
        // playback has actually stopped, because the stop runs on a pool thread.
        MsgManager.getInstance().removeVideoDownloadListener(TAG);
        setUserVisibleHint(false);
        stopPlayVideoMini();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_chat;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // The host must be a ChatActivity, or these casts throw ClassCastException.
        mMsgList = ((ChatActivity) getActivity()).getMsgLists();
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        L.i(TAG,"oninflatedcheckToStackFromBottom");

        mAdapter = new ChatAdapter(this, ((ChatActivity) getActivity()).getMiniVideoMap());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        mAdapter.setData(mMsgList);
        lastMsgCount = mMsgList.size();
        // Opens the chat at its newest message.
        scrollToPosition(mMsgList.size() - 1);
        checkOnCreateFromBottom();
        // The unread count is read here, before notifyJoinChat is sent again a few lines below, so
        // it reflects the state before this join.
        mCurrentUnReadMsgCount = getUnReadMsgCount();
        // Both unread markers start just past the last row. History loads shift them forward.
        oldMsgUnreadPos = mMsgList.size();
        newMsgUnReadPos = oldMsgUnreadPos;
        MsgManager.getInstance().notifyJoinChat();
        initTitleAndInput();
        initFriendStatusHint();
        initRefreshLayout();


    }
    /**
     * Only sets isStackFromBottom once, and later calls leave it true.
     */
    @Deprecated
    public void checkOnCreateFromBottom(){
        if (!isStackFromBottom){
            isStackFromBottom = true;
        }
    }

    /**
     * The spinner moves linearly over 1000 ms to the refresh offset taken from the dimension
     * resource, then eases back over 400 ms.
     */
    private void initRefreshLayout() {
        refreshLayout.setAnimateToRefreshInterpolator(new LinearInterpolator());
        refreshLayout.setAnimateToStartInterpolator(new AccelerateDecelerateInterpolator());
        refreshLayout.setAnimateToRefreshDuration(1000);
        refreshLayout.setAnimateToStartDuration(400);
        refreshLayout.setRefreshTargetOffset(getResources().getDimensionPixelSize(R.dimen.refresh_offset_chat_frag));
        RefreshView view = new RefreshView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshLayout.setRefreshView(view, params);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initTitleAndInput() {
        // The name is read here without a default, unlike initArguments, so a missing key sets a
        // null title.
        String string = args.getString("key_chat_name");
        titleView.setText(string);
        // The group-info button is shown only for groups. INVISIBLE keeps its space in the toolbar
        // for one-to-one chats.
        if (isGroup) {
            if (rightView != null) {
                rightView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightView != null) {
                rightView.setVisibility(View.INVISIBLE);
            }
        }

        // Tab-up events from the drag layout arrive in onTabUp.
        dragLayout.setListener(this);

        initScrollListener();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including whitespace, shows the send button. sendText then
                // rejects whitespace-only text.
                btnSendText.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The state is stored before the switch so that message callbacks can read it
                // between scroll events.
                mRecyclerViewState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Auto-play is only tried once scrolling has settled and there is at least
                        // one row.
                        if (mAdapter.getItemCount()>0){
                            autoPlayVisibleVideo(true);
                        }
                        break;
                }

            }

        });
    }

    /**
     * Takes the row under the screen centre. If its message type is 14 or 41 and its top is above
     * half the screen height, type 14 starts a download of the video id from its IMVideoInfo body,
     * and type 41 asks its mini-video holder to play. The autoPlay flag is not read.
     */
    private void autoPlayVisibleVideo(boolean autoPlay) {
        View view = findCenterChildView();
        if (view != null) {
                // Every holder in this list is assumed to extend BaseChatVH, and vh.msg must be
                // set.
                BaseChatVH vh = (BaseChatVH) mRecyclerView.getChildViewHolder(view);
                int msgType = vh.msg.msgType;
                boolean videoType1 = msgType == 14;
                 videoType1 = videoType1 || msgType == 41;
                if (videoType1 && isViewAboveCenter(view)) {
                    int videoType = vh.msg.msgType;
                    switch (videoType) {
                        case 14:
                            Object msgBody = vh.msg.body;
                            if (msgBody instanceof IMVideoInfo) {
                                downloadVideo(((IMVideoInfo) msgBody).videoId);
                            }
                            break;
                        case 41:
                            // Type 41 rows are cast to ChatVideoMiniVH.
                            playMiniVideo((ChatVideoMiniVH) vh);
                            break;
                    }
                }
            }
    }

    private void playMiniVideo(ChatVideoMiniVH vh) {
        vh.onPlayAvailable(videoCurrentNeedPlay);
    }

    private void downloadVideo(String videoId) {
        L.i(TAG, "checkToPlayVideo,to download=" + videoId);
        // Downloads happen only on Wi-Fi; otherwise nothing is queued. Progress and completion
        // come back to onDownloadProgress and onDownloadFinish, which match the file name against
        // videoId.
        if (NetworkUtils.isWifiConnected(getContext())) {
            UIDownloadDescription des = new UIDownloadDescription(null, -1, null);
            IMSDKManager.getInstance().download(videoId, true, des);
        }
    }

    /**
     * Returns the child under the screen centre (screenWidth / 2, screenHeight / 2), for example
     * (540, 960) on a 1080x1920 screen, offset by the list's own position on screen, since
     * findChildViewUnder takes coordinates inside the list. Returns null when no child is there or
     * the list is not bound.
     */
    private View findCenterChildView() {
        if (mRecyclerView == null) {
            return null;
        }
        int[] location = new int[2];
        mRecyclerView.getLocationOnScreen(location);
        return mRecyclerView.findChildViewUnder(screenWidth / 2 - location[0], screenHeight / 2 - location[1]);
    }

    private boolean isViewAboveCenter(View view) {
        // Compares the row's top, measured inside the list, with half the screen height. On a 1920
        // px screen a top of 959 passes and 960 fails.
        if (view != null && view.getTop() < screenHeight / 2) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public String getPage() {
        return null;
    }

    /**
     * May be called from any thread; the work is posted to the UI thread and skipped when the
     * fragment is detached. After the refresh the new-unread marker moves to one past the last
     * fully visible row.
     */
    public void onSendMessageUIRes(UIMessage msg) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.refreshData();
                    scrollToPosition(mMsgList.size() - 1);
                    newMsgUnReadPos = mLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
                }
            });
        }
    }

    /**
     * getChildAt takes an index among the attached rows, so the offset is that attached row's
     * height, or 0 when fewer rows are attached. A 0 offset puts the target row's top at the
     * list's top.
     */
    private void scrollToPosition(int position) {
        View view = mRecyclerView.getChildAt(position);
        int offset = view != null ? view.getHeight() : 0;
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    public void onRecvMessageUIRes(ArrayList<UIMessage> msgs) {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.refreshData();
                            // Follows new messages only if the list was idle and already showing
                            // the previous last row. With lastMsgCount 30 and last visible row 29
                            // it scrolls to the end; if the user is reading row 20 it stays put.
                            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE
                                    && mLayoutManager.findLastVisibleItemPosition() == lastMsgCount - 1) {
                                scrollToPosition(mMsgList.size() - 1);
                            }
                            // Recorded after the scroll decision so that the next receive compares
                            // against this batch's end.
                            lastMsgCount = mAdapter.getItemCount();
                            newMsgUnReadPos = mMsgList.size();

                    }
                });
            }
        }

    public void onRecvMessageStatusUIRes(final String msgUuid, final int msgStatus, final int fileStatus) {
    }

    /**
     * Server history result. A nonzero res leaves the UI unchanged. On success the rows are not
     * added here: the full notify relies on them already being in mMsgList. Scrolling then keeps
     * the previous first message near the top; with 20 new rows in a 50-row list it targets
     * position 21, and with 20 rows in total it targets 20. The unread markers move forward by the
     * page size, the old one only while unread messages remain.
     */
    public void onQueryMessageUIRes(int res, final ArrayList<UIMessage> uiMessages) {
        L.i(TAG, "onQueryMessageUIRes,res=" + res);
        if (isAdded()) {
            if (res != 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                if (uiMessages != null && !uiMessages.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            int size = uiMessages.size();
                            scrollToPosition(mMsgList.size() > size ? size + 1 : size);
                            if (mCurrentUnReadMsgCount > 0) {
                                oldMsgUnreadPos = oldMsgUnreadPos + size;
                            }

                            newMsgUnReadPos = newMsgUnReadPos + size;
                        }
                    });
                } else {
                    L.i(TAG, "历史聊天数据为空");
                }
            }

        }

    }

    public void onNotifyPubMenuChanges(boolean hasMenu) {

    }

    public void onQueryUInfoRes(long puid, UIInfo uinfo) {

    }

    public void onGetBuddyList(ArrayList<UIInfo> rosterList) {

    }

    public void onDeleteMessageRes(int res, String msgUuid) {
        if (res == 0) {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    public void onChatTitleChange(CharSequence title) {
        setTitle(title.toString());
    }

    public void onDownloadProgress(final String url, final int schedule) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The file name is the text after the last separator. For example, "a/b/v123"
                    // gives "v123", which is compared with each visible type-14 video id.
                    String downloadFile = url.substring(url.lastIndexOf(File.separator) + 1);
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    // The loop runs over as many attached children as there are visible rows,
                    // starting from child 0.
                    for (int i = 0; i < lastVisibleItem - firstVisibleItem + 1; i++) {
                        if (mRecyclerView != null) {
                            View view = mRecyclerView.getChildAt(i);
                            if (view == null) continue;
                            BaseChatVH viewHolder = (BaseChatVH) mRecyclerView.getChildViewHolder(view);
                            if (viewHolder != null && viewHolder.msg != null) {
                                int msgType = viewHolder.msg.msgType;
                                if (msgType == 14) {
                                    Object msgBody = viewHolder.msg.body;
                                    // Type-14 bodies are cast to IMVideoInfo. A match marks the
                                    // file status as 12 and pushes the progress to the holder.
                                    boolean downloadSuccess = TextUtils.equals(((IMVideoInfo) msgBody).videoId, downloadFile);
                                    if (downloadSuccess) {
                                        viewHolder.msg.fileStatus = 12;
                                        viewHolder.updateFileStatus(schedule);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void onDownloadFinish(final int res, final String url) {
        L.i(TAG, "onDownloadFinish,url=" + url);
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String downloadFile = url.substring(url.lastIndexOf(File.separator) + 1);
                    // Only a result of 14 is acted on. A url ending in a separator yields an empty
                    // name and stops here.
                    if (res == 14) {
                        if (TextUtils.isEmpty(downloadFile)) return;
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                        for (int i = 0; i < lastVisibleItem - firstVisibleItem + 1; i++) {
                            View view = mRecyclerView.getChildAt(i);
                            if (view == null) continue;
                            BaseChatVH viewHolder = (BaseChatVH) mRecyclerView.getChildViewHolder(view);
                            if (viewHolder != null) {
                                // Unlike onDownloadProgress, this switches on the holder's own
                                // type, not on msg.msgType.
                                switch (viewHolder.type) {
                                    case 14:
                                        Object msgBody = viewHolder.msg.body;
                                        boolean downloadSuccess = TextUtils.equals(((IMVideoInfo) msgBody).videoId, downloadFile);
                                        if (downloadSuccess) {
                                            // notifyVideoPlayAvailable only reaches holders that
                                            // are ChatVideoMiniVH; other holders that match are
                                            // left alone.
                                            notifyVideoPlayAvailable(viewHolder, downloadFile);
                                        }
                                        break;
                                    case 41:
                                        downloadSuccess = TextUtils.equals(((IMVideoMiniInfo) viewHolder.msg.body).videoId, downloadFile);
                                        if (downloadSuccess) {
                                            notifyVideoPlayAvailable(viewHolder, downloadFile);
                                        }
                                        break;
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    public void onUploadProgress(final String msgUuid, double percent) {
        L.i(TAG, "onUploadProgress,percent=" + percent);
        // Upload progress is always reported as message status 3 and file status 2, with the
        // percent passed on as progress.
        updateMessageStatus(msgUuid, 3, 2, percent);
    }

    /**
     * Finds attached rows whose message uuid matches case-insensitively. For message types 3 and
     * 14 it first swaps in MsgManager's current copy of the message, then writes both statuses
     * onto the holder's message. A positive progress is shown as a whole percent, for example 0.42
     * becomes 42; zero or less refreshes only the message status.
     */
    public void updateMessageStatus(final String msgUuid, final int msgStatus, final int fileStatus, final double progress) {
        if (isAdded() && mRecyclerView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    for (int i = 0; i < lastVisibleItem - firstVisibleItem + 1; i++) {
                        View view = mRecyclerView.getChildAt(i);
                        if (view != null) {
                            BaseChatVH viewHolder = (BaseChatVH) mRecyclerView.getChildViewHolder(view);
                            if (viewHolder == null || viewHolder.msg == null || !viewHolder.msg.msgUuid.equalsIgnoreCase(msgUuid))
                                continue;
                            switch (viewHolder.msg.msgType) {
                                case 3:
                                case 14:
                                    UIMessage msg = MsgManager.getInstance().getMessageByUuid(msgUuid);
                                    if (msg != null) viewHolder.msg = msg;
                                    break;

                            }

                            // The statuses are written after the swap, so they land on the object
                            // just fetched from MsgManager.
                            viewHolder.msg.msgStatus = msgStatus;
                            viewHolder.msg.fileStatus = fileStatus;
                            if (progress > 0) {
                                viewHolder.updateFileStatus((int) (progress * 100));
                            } else
                                viewHolder.updateMsgStatus();
                        }
                    }
                }
            });
        }
    }

    private void notifyVideoPlayAvailable(BaseChatVH viewHolder, String fileName) {
        if (viewHolder instanceof ChatVideoMiniVH) {
            ((ChatVideoMiniVH) viewHolder).onPlayAvailable(fileName);
        }
    }


    /**
     * Runs 100 ms later so that the layout reflects the notify and scroll that came just before.
     * Example: first visible row 5, oldMsgUnreadPos 35 and 40 unread. The last message position
     * becomes 4, the gap is 31, the unread count drops to 9 and oldMsgUnreadPos becomes 4.
     * newMsgUnReadPos is raised to at least 4.
     */
    private void updateUnreadPositions() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastMsgPos = mLayoutManager.findFirstVisibleItemPosition();
                int currentFirstPos = mLayoutManager.findFirstVisibleItemPosition();
                int lastLayoutPos = mMsgList.size();

                lastMsgPos = (lastMsgPos > 0) ? (lastMsgPos - 1) : lastMsgPos;
                currentFirstPos = (currentFirstPos > lastLayoutPos) ? lastLayoutPos : (currentFirstPos - 1);
                if (mCurrentUnReadMsgCount > 0 && lastMsgPos <= oldMsgUnreadPos) {
                    if (mCurrentUnReadMsgCount > (oldMsgUnreadPos - lastMsgPos)) {
                        mCurrentUnReadMsgCount = mCurrentUnReadMsgCount - (oldMsgUnreadPos - lastMsgPos);
                    } else {
                        mCurrentUnReadMsgCount = 0;
                    }
                    oldMsgUnreadPos = lastMsgPos;
                }
                if (newMsgUnReadPos < currentFirstPos) newMsgUnReadPos = currentFirstPos;
                if (newMsgUnReadPos < lastLayoutPos) {
                }
            }
        }, 100);


    }

    private int getUnReadMsgCount() {
        return MsgManager.getInstance().getCurrentUnReadMsgCount();
    }

    @Override
    public void openRed(@NonNull Bundle args) {
        // The red-packet dialog is shown with this fragment passed as its owner.
        DialogOpenRedFrag.newInstance(args).show(this, this.getFragmentManager(), "openRed");
    }

    @Override
    public void viewUserCenter(String uid) {
        // The profile screen receives the uid as a string extra.
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void viewImage(Bundle args) {
        L.i(TAG, "imagePreview");

        showFragment(ImagePreviewFrag.newInstance(args), "imagePreview");
    }

    @Override
    public void playVideoMini(ChatVideoMiniVH.VideoMiniHolder videoMiniHolder, String videoPath, boolean isMute) {
        // Plays the file in the holder's video view and remembers the holder. isMute is not used
        // here.
        mVideoPlayerManager.playNewVideo(new VideoMetaData(), videoMiniHolder.videoView, videoPath);
        currentPlayingVideoMini = videoMiniHolder;
    }

    @Override
    public void stopPlayVideoMini() {
        // Stopping is done on a pool thread, so currentPlayingVideoMini is cleared only after this
        // method has returned.
        HuLuApplication.poolExecute(() -> {
            mVideoPlayerManager.stopAnyPlayback();
            currentPlayingVideoMini = null;
        });

    }

    @OnClick({R.id.toolbar_left_view, R.id.toolbar_right_view, R.id.btn_send_text, R.id.btn_record_video, R.id.btn_select_pic, R.id.btn_send_redpacket,R.id.btn_live_cam,R.id.btn_add_friend,R.id.chat_edit_text})
    void onClick(View v) {
        switch (v.getId()) {
            // Tapping the input closes the photo panel and returns the layout to its NORMAL state.
            case R.id.chat_edit_text:
                dissmissPhotoFrag();
                break;
            case R.id.toolbar_left_view:
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving so that it does not stay open over the
                // previous screen.
                boolean isOpen = inputMethodManager.isActive();
                if (isOpen) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_right_view:
                Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
                // The group id is sent as a string. The result comes back to onActivityResult
                // under request code 5000.
                intent.putExtra("gid",mChatId + "");
                startActivityForResult(intent, 5000);
                break;
            case R.id.btn_record_video:
                SystemUtils.hideKeyboardFromFragment(getContext(), v);
                // Writes the recipient id and name into the fragment's own args bundle and passes
                // that same bundle on. Group chats use the gids keys, and all other chats use the
                // uids keys.
                if (mChatFormat == 2) {
                    args.putString("key_send_gids", String.valueOf(mChatId));
                    args.putString("key_send_gids_name", mChatUsername);
                } else {
                    args.putString("key_send_uids", String.valueOf(mChatId));
                    args.putString("key_send_uids_name", mChatUsername);
                }
                HuluNavigator.navToRecordVideo(getActivity(), args, -1);
                break;
            case R.id.btn_send_text:
                sendText(editText);
                break;
            case R.id.btn_select_pic:
                SystemUtils.hideKeyboardFromFragment(getContext(), v);
                // The horizontal picker is added only once, found by its tag, and put on the back
                // stack so that the back press in onTabUp removes it.
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerReal.setVisibility(View.VISIBLE);
                Fragment fragment = getFragmentManager().findFragmentByTag("SelectPicFragHorizontal");
                boolean b = fragment instanceof SelectPicFragHorizontal;
                if (!b) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_red_receive_type", "0");
                    bundle.putString("key_red_receive_id", String.valueOf(mChatId));
                    transaction.add(R.id.photoContainerReal, SelectPicFragHorizontal.newInstance(bundle), "SelectPicFragHorizontal");
                    transaction.addToBackStack("SelectPicFragHorizontal");
                    transaction.commit();
                    L.i("---photoContainerReal", "-----photoContainerReal");
                }
                dragLayout.setState(ChatLayout.State.POPUP);
                break;
            case R.id.btn_send_redpacket:
                sendRedPacket();
                break;
            case R.id.btn_live_cam:
                showToast(R.string.hint_look_forward);
                break;
            case R.id.btn_add_friend:
                addFriend();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 5000 whose "type" extra equals "exit" finishes the host
        // activity.
        if (resultCode == Activity.RESULT_OK&&requestCode == 5000 && data != null) {
            if (TextUtils.equals(data.getStringExtra("type"), "exit")) {
                getActivity().finish();
            }
        }
    }
    /**
     * One-to-one chats only. Statuses 0, 1, 2, 6 and 7 show the add-friend hint, while 3, 4, 5 and
     * any other value hide it. A missing friend row keeps the default 4, which hides it. The hint
     * text is set whether or not the hint is shown.
     */
    private void initFriendStatusHint() {
        if (!isGroup) {
            Friend friend = DbManager2.getInstance().getFriendByID(String.valueOf(mChatId));
            if (friend != null) {
                friendStatus = friend.getStatus();
            }
            L.i(TAG,"initFriendStatus=,friend==null?"+(friend==null)+"friendStatus="+friendStatus);
            switch (friendStatus){
                case 0:
                case 1:
                case 2:
                    hintAddFriendLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                case 5:
                    hintAddFriendLayout.setVisibility(View.GONE);
                    break;
                case 6:
                case 7:
                    hintAddFriendLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    hintAddFriendLayout.setVisibility(View.GONE);
                    break;
            }
            hintToAddFriendView.setText("添加"+mChatUsername+"为IF好友？");
        }

    }
    /**
     * Only statuses 2 and 7 react. Each swaps the button for a spinner. Status 2 accepts the
     * pending request, and status 7 goes to buildFriendParams. Any other status does nothing.
     */
    private void addFriend(){
        switch (friendStatus){
            case 2:
                btnAddFriend.setVisibility(View.GONE);
                progressAddFriend.setVisibility(View.VISIBLE);
                agreeFriendRequest(String.valueOf(mChatId));
                break;
            case 7:
                btnAddFriend.setVisibility(View.GONE);
                progressAddFriend.setVisibility(View.VISIBLE);
                buildFriendParams(String.valueOf(mChatId));
                break;
        }
    }

    /**
     * Success passes the id through, which hides the hint. Failure passes null, which shows a
     * toast and restores the button.
     */
    private void agreeFriendRequest(final String friendId){
        FriendDataSource.getInstance().agreefriendreq(friendId, 1, new HuluDataSourceCallback<Friend>() {
            @Override
            protected void onSafeSuccess(Friend result) {
                onAddFriendResult(friendId);
            }

            @Override
            protected void onSafeFaile(DataSourceError result) {
                onAddFriendResult(null);
            }
        });
    }

    // Builds the request parameters only; nothing is sent
    private void buildFriendParams(String friendId){
        HashMap<String,Object> params = new HashMap<>();
        params.put("fuid",friendId);
        params.put("status", 1);
    }
    /**
     * A null or empty id is treated as failure.
     */
    private void onAddFriendResult(final String friendId){
        if (!TextUtils.isEmpty(friendId)) {
            hintAddFriendLayout.setVisibility(View.GONE);
        }else {
            showToast("添加好友失败！");
            btnAddFriend.setVisibility(View.VISIBLE);
            progressAddFriend.setVisibility(View.INVISIBLE);
        }

    }

    public void dissmissPhotoFrag() {
        photoContainer.setVisibility(View.GONE);
        photoContainerReal.setVisibility(View.GONE);
        dragLayout.setState(ChatLayout.State.NORMAL);
    }

    public void sendText(EditText mEditText) {
        // Whitespace-only input, such as "  \n", becomes empty once \s is stripped, so it is
        // rejected and the field is cleared. Other text is sent as typed, including surrounding
        // whitespace.
        if (TextUtils.isEmpty(mEditText.getText().toString().replaceAll("\\s", ""))) {
            showToast(R.string.tips_empty_message);
            mEditText.setText(null);
        } else {
            UIMessage msg = UIMessage.createTextUIMessage(mEditText.getText().toString());
            int res = MsgManager.getInstance().sendMessage(msg);
            // The field is cleared only when sendMessage returns 0, so text from a failed send
            // stays for a retry.
            if (res == 0) {
                mEditText.setText(null);
            }

        }
    }

    public void sendSmallVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            L.e(TAG, "sendSmallVideo,path is empty");
        } else {
            // Uploads under the chat id. An empty path from the layout tag is only logged.
            UploadUtils.uploadSmallVideoFile(String.valueOf(mChatId), videoPath, null);
        }
    }

    public void sendRedPacket() {
        // A fresh local bundle shadows the args field. Red type 0 is always used, the receive type
        // is "1" for group chats and "0" otherwise, and 2361 is the request code.
        Bundle args = new Bundle();
        args.putInt("key_red_type", 0);
        args.putString("key_red_receive_id", String.valueOf(mChatId));
        args.putString("key_red_receive_type", mChatFormat == 2 ? "1" : "0");
        HuluNavigator.navToSendRed(getContext(), args, 2361);

    }

    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored, keeping the current one.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onTabUp(int viewId, boolean doAction) {
        switch (viewId) {
            case R.id.layout_bottom_action:
                if (!isAdded()){
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.btn_small_video:
                if (doAction) {
                    String storePath = (String) dragLayout.getTag(R.id.view_tag_small_video_path);
                    sendSmallVideo(storePath);
                }
                break;
            case R.id.photoContainer:
                getActivity().onBackPressed();
                selectedPics.clear();
                break;
        }
    }

    public void refresh() {
        if (isAdded() && mAdapter != null) {
            mAdapter.refreshData();
        }
    }
    /**
     * Loads the page before the first message's stamp from MsgManager. If rows come back, they go
     * to ChatActivity and, 100 ms later, the spinner stops, the list is redrawn and scrolled to
     * keep the old first row in view, and both unread markers move forward by the page size.
     * Example: 30 rows plus 20 older rows gives 50 rows, a scroll to 21 and markers raised by 20.
     */
    @Override
    public void onRefresh() {

                FragmentActivity activity = getActivity();
                if (activity instanceof ChatActivity) {
                    if (hasMore) {
                        final ArrayList<UIMessage> msgs = getMessageList(getFirstMessageStamp(), 0);

                        if (msgs != null && msgs.size() > 0) {
                            ((ChatActivity) activity).addMessage2List(msgs);
                            refreshLayout.postDelayed(() -> {
                                refreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                                scrollToPosition(mMsgList.size() > msgs.size() ? (msgs.size() + 1) : msgs.size());
                                oldMsgUnreadPos = oldMsgUnreadPos + msgs.size();
                                newMsgUnReadPos = newMsgUnReadPos + msgs.size();
                                updateUnreadPositions();
                            }, 100);
                        } else {
                            // Nothing older is stored here: the server's history before the oldest
                            // known message comes to onQueryMessageUIRes.
                            MsgManager.getInstance().queryMessageListByMsgId(((ChatActivity) activity).findMinMsgId(), 0);
                            // The spinner stops at once here; any server rows that arrive later
                            // are handled by onQueryMessageUIRes without it.
                            refreshLayout.setRefreshing(false);
                        }
                    } else {

                        hasMore = false;
                        // The spinner is dismissed after 500 ms so that the pull gesture still
                        // gets visible feedback.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 500);

                    }
                }


    }

    /**
     * Never returns null; a null list from MsgManager becomes an empty list, which onRefresh
     * treats as a local miss.
     */
    public ArrayList<UIMessage> getMessageList(long stamp, int limit) {
        ArrayList<UIMessage> messageList = MsgManager.getInstance().getMessageList(stamp, limit);
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        return messageList;
    }

    private long getFirstMessageStamp() {
        // An empty list yields a stamp of 0.
        return mMsgList.size() < 1 ? 0 : mMsgList.get(0).stamp;
    }


}
