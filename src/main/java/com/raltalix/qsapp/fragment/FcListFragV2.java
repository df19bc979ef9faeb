/*
 * Shows the friend-circle feed in a RecyclerView whose inner FcListAdapter holds a mixed list of
 * ThemeList rows and recommended-friend rows. A HeaderRecyclerViewAdapter wraps it to add an
 * upload-status header, an optional recommend-video header and a footer. FcListPresenter fills the
 * list through the FcListView callbacks, while pull-to-refresh and scrolling to the bottom call
 * its refresh and loadMore. When scrolling stops, the row at the screen centre starts its video;
 * lifecycle and visibility callbacks pause and resume that same holder. MsgManager upload
 * callbacks drive the header, and EventBus events, registered in onInflated and unregistered in
 * onDestroyView, update selection, redraw the list or remove deleted posts.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.RecordVideoActivity;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.chat.ui.service.IFcVideoUploadListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.friend.AddFriendActivityV2;
import com.raltalix.qsapp.listener.TabUpListener;
import com.raltalix.qsapp.model.ReCommendFriend;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionHelp;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.presenter.FcListPresenter;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.StatusBarUtil;
import com.raltalix.qsapp.view.ChatListFooterView;
import com.raltalix.qsapp.view.FCListRefreshHeader;
import com.raltalix.qsapp.view.FcLayout;
import com.raltalix.qsapp.view.FcListHeadView;
import com.raltalix.qsapp.view.FcListViewHolder;
import com.raltalix.qsapp.view.FcRecommendVideoView;
import com.raltalix.qsapp.view.RecommendFriendViewHolder;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 1.朋友圈入口
 * 2.录制朋友圈短视频入口
 */

public class FcListFragV2 extends BaseFragment<FcListPresenter> implements View.OnClickListener,
        RecyclerRefreshLayout.OnRefreshListener, IFcVideoUploadListener, DialogFcAuthFrag.DialogAuthCallback
        , TabUpListener, FcListPresenter.FcListView, RecommendFriendViewHolder.RecommendFriendCallback {
    /**
     * Holder whose video was last started by autoPlayVideo; pauseVideo, resumeVideo and
     * updateCommentView act on it, and it stays null until the first auto-play.
     */
    private FcListViewHolder mCurrHolder;
    /**
     * Created lazily by updateFcRecommendVideo and reused on later updates.
     */
    private FcRecommendVideoView mRecommendView;

    @BindView(R.id.root_view)
    FcLayout touchLayout;
    @BindView(R.id.layout_nodata)
    RelativeLayout noData;
    @BindView(R.id.swipeRefreshLayout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    protected View loadingView;
    @BindView(R.id.iv_fc_camer)
    ImageView fcCamer;
    @BindView(R.id.tv_new_news)
    TextView tvNews;
    /**
     * Shown exactly when the no-data layout is hidden, and hidden when it is shown; see
     * showNoDataView.
     */
    private ChatListFooterView addFriendFooterView;

    /**
     * for request camera permission
     */
    public static final int CODE_REQUEST = 800;

    public static FcListFragV2 newInstance() {
        return new FcListFragV2();
    }


    private FcListAdapter mAdapter;
    /**
     * Wraps mAdapter, so RecyclerView positions are inner-adapter indices shifted by the number of
     * headers.
     */
    private HeaderRecyclerViewAdapter mHeaderAdapter;
    private LinearLayoutManager mLayoutManager;
    private FcListHeadView headerView;


    /**
     * Shared by every post row created in onCreateViewHolder, so only one post video plays at a
     * time; the change listener does nothing, and onDestroyView resets the player.
     */
    private VideoPlayerManager<MetaData> mPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData currentItemMetaData) {

        }
    });

    /**
     * Second single-player manager for comment videos, so a comment video and a post video keep
     * separate players; also reset in onDestroyView.
     */
    private VideoPlayerManager<MetaData> mCommentPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData currentItemMetaData) {

        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment object, and with it the player managers, adapter data and
        // mCurrHolder, across configuration changes while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_list;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {

        // Views, adapters and headers must exist before the presenter starts, because its
        // callbacks write into them.
        initViews();
        EventBus.getDefault().register(this);

        new FcListPresenter(this);
        mPresenter.start();

        // Asks for camera and microphone together if either is missing; the result comes back to
        // the methods annotated with CODE_REQUEST.
        if (!PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA) ||
                !PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            //request camera permission
            requestCameraPermission(this);
        }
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
    public void onStart() {
        super.onStart();
        // The upload listener is attached only between onStart and onStop, so upload callbacks
        // reach this fragment only while it is started.
        MsgManager.getInstance().registerIFcVideoUploadListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MsgManager.getInstance().removeIFcVideoUploadListener();
    }

    @Override
    public void onLoadFcListFinish(boolean success) {
        // Stops the pull-to-refresh spinner whether or not the load succeeded.
        refreshLayout.setRefreshing(false);
    }


    private void initViews() {


        setTitle(R.string.friend_circle);
        fcCamer.setVisibility(View.VISIBLE);


        // The scroll listener reads positions from this manager, and those counts include the
        // headers and the footer.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FcListAdapter();
        mHeaderAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAdapter);

        // Lets RecyclerView skip relayout of itself when adapter contents change, since its size
        // does not depend on them.
        mRecyclerView.setHasFixedSize(true);

        headerView = FcListHeadView.newInstance(mRecyclerView);
        headerView.setClickListener(this);
        // Added before any other header, so it sits at position 0; its hint area starts hidden.
        mHeaderAdapter.addHeader(headerView); // add a header view
        headerView.hideHintLayout();


        addFriendFooterView = ChatListFooterView.newInstance(mRecyclerView);
        mHeaderAdapter.addFooter(addFriendFooterView);// add a footer view


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
                // Only the transition to idle is handled, so loading more and auto-play wait until
                // a fling or drag has settled.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Loads more only if there is data, no load is running and the presenter
                        // reports more pages. totalItemCount counts headers and footer, so with 1
                        // header, 10 rows and 1 footer it is 12, and loadMore fires when position
                        // 11, the footer, is the last visible item.
                        if (mAdapter.getItemCount() > 0
                                && !mPresenter.isLoading() && mPresenter.hasMore()) {

                            int lastVisibleItem = mLayoutManager
                                    .findLastVisibleItemPosition();
                            int totalItemCount = mLayoutManager
                                    .getItemCount();

                            // 判断是否滚动到底部
                            if (totalItemCount - 1 == lastVisibleItem) {

                                mPresenter.loadMore();
                            }
                        }
                        // Runs on every idle state, including when no more data is loaded.
                        autoPlayVideo();
                        break;
                }
            }
        });

        initRefreshLayout();
        // Restores the header's look from the saved viewing permission.
        setHeaderState(HuluConfig.getViewFcPermission());

        touchLayout.setListener(this);
    }


    /**
     * Plays the video of the post row at the screen centre. If the centre is empty, or holds a
     * header or a recommended-friend row, the current video keeps playing. A new row stops the
     * current holder before starting the new one, so only one holder plays. Comparing adapter
     * positions keeps an already playing row from restarting on each idle scroll.
     */
    private void autoPlayVideo() {
        View childView = findCenterView();
        if (childView != null) {
            ViewHolder holder = mRecyclerView.findContainingViewHolder(childView);
            if (holder instanceof FcListViewHolder) {
                if (mCurrHolder == null || mCurrHolder.getAdapterPosition() != holder.getAdapterPosition()) {
                    FcListViewHolder thisHolder = (FcListViewHolder) holder;
                    pauseVideo();
                    thisHolder.startPlayVideo();
                    mCurrHolder = thisHolder;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the last playing video and refreshes the unread-message hint whenever the
        // fragment comes back to the front.
        resumeVideo();

        updateNewsHint();
        onVisible(null);
    }

    private void resumeVideo() {
        if (mCurrHolder != null) {
            mCurrHolder.startPlayVideo();
        }
    }

    private void pauseVideo() {
        if (mCurrHolder != null) {
            mCurrHolder.stopPlayVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            resumeVideo();

            updateNewsHint();
            onVisible(null);
        } else {
            pauseVideo();
        }
    }

    @Override
    public void onVisible(@Nullable Bundle args) {

    }

    /**
     * Converts the screen centre into RecyclerView coordinates by subtracting the view's on-screen
     * origin. With a 1080x1920 screen and the list at (0, 200), it asks for the child under (540,
     * 760); it returns null if no child is there.
     */
    private View findCenterView() {
        if (mRecyclerView == null) {
            return null;
        }
        int[] location = new int[2];
        mRecyclerView.getLocationOnScreen(location);
        return mRecyclerView.findChildViewUnder(
                HuluConfig.getScreenWidth() / 2 - location[0], HuluConfig.getScreenHeight() / 2 - location[1]);
    }

    private void initRefreshLayout() {
        refreshLayout.setAnimateToRefreshInterpolator(new LinearInterpolator());
        refreshLayout.setAnimateToStartInterpolator(new AccelerateDecelerateInterpolator());
        // 1000 ms to reach the refreshing position and 400 ms to return, each with its own
        // interpolator.
        refreshLayout.setAnimateToRefreshDuration(1000);
        refreshLayout.setAnimateToStartDuration(400);
        refreshLayout.setRefreshTargetOffset(getResources()
                .getDimensionPixelSize(R.dimen.refresh_offset_fc_list));
        // This local shadows the headerView field; it is only the pull-to-refresh indicator.
        FCListRefreshHeader headerView = new FCListRefreshHeader(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshLayout.setRefreshView(headerView, params);
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    @OnClick({R.id.layout_find_friend_chat, R.id.toolbar_left_view, R.id.iv_fc_camer, R.id.tv_new_news})
    public void onClick(View v) {
        // Only four ids are bound by @OnClick; the other cases can only arrive through other
        // listeners set to this fragment, such as the one given to headerView in initViews.
        switch (v.getId()) {
            case R.id.toolbar_left_view:
                getActivity().onBackPressed();
                break;
            case R.id.layout_find_friend_chat:
                Intent intent = new Intent(v.getContext(), AddFriendActivityV2.class);
                startActivity(intent);
                break;
            case R.id.btnSetFcPermission:
                DialogFcAuthFrag dialog = new DialogFcAuthFrag();
                dialog.setCallback(this);
                dialog.show(this, getChildFragmentManager(), "setFcAuth");
                break;
            case R.id.iv_fc_camer:
            case R.id.fc_icon:
            case R.id.btn_send_fc:
                startRecord();
                break;
            case R.id.tv_new_news:
                tvNews.setVisibility(View.GONE);
                // Clears the stored count before leaving, so the hint stays hidden when
                // updateNewsHint runs on return.
                HuluConfig.setUnreadFcMsg(0);
                HuluNavigator.navToFcMsg(getContext(), new Bundle());
                break;
        }
    }


    private void startRecord() {
        Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
        Bundle b = new Bundle();
        // These extras mark the recording as a friend-circle post for RecordVideoActivity.
        b.putBoolean("key_is_sending_fc", true);
        b.putString("key_from_where_record", "key_from_fc_record");
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }


    @Override
    public void onTabUp(int viewId, boolean addVideoSuccess) {

        if (viewId != R.id.flag_notify_refresh_camera) {
            Comment comment = touchLayout.getComment();

            if (addVideoSuccess && comment != null) {
                sendComment2(comment,
                        (String) touchLayout.getTag(R.id.view_tag_small_video_path));
            } else {
                showToast("录制视频失败，请稍后再试");
            }

            touchLayout.setCommentParams(null, -1, -1);
        }
    }

    /**
     * Sends the video comment through the presenter, then inserts it at the front of the target
     * post's comments without waiting for a reply. index addresses the inner adapter data and
     * position addresses the post inside that ThemeList's fclist. An out-of-range index or a row
     * that is not a ThemeList skips the local update but not the send.
     */
    private void sendComment2(Comment comment, String videoPath) {
        int index = touchLayout.getIndex();
        int position = touchLayout.getPosition();
        mPresenter.sendCommentVideo(comment, videoPath, index, position);
        if (index >= 0 && index < mAdapter.getItemCount()) {
            Object object = mAdapter.getItem(index);
            if (!(object instanceof ThemeList)) {
                return;
            }
            ThemeList theme = (ThemeList) object;

            FriendCircle friendCircle = theme.fclist.get(position);

            if (friendCircle != null) {
                List<Comment> commentlist = friendCircle.commentlist;
                // A post without comments gets a new list, so the first comment can be stored.
                if (commentlist == null) {
                    commentlist = new ArrayList<>(3);
                }
                commentlist.add(0, comment);
                friendCircle.commentlist = commentlist;
                // Keeps the shown count in step with the inserted comment.
                friendCircle.total_comment = friendCircle.total_comment + 1;
                mHeaderAdapter.notifyDataSetChanged();
            }
        }
        L.d(TAG, "onSendComment: index=" + index + " | position = " + touchLayout.getPosition());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent evt) {
        // Event names are matched through CommonEvent.equals with a string; for the
        // selected-position event, data must hold an Integer for the cast to unbox.
        if (evt.equals("event_selected_position")) {
            int num = (int) evt.data;
            setSelectedRecommendVideo(num);
        } else if (evt.equals("event_touch_intercept")) {
        } else if (evt.equals("event_update_users")) {
            if (mAdapter != null) {
                mHeaderAdapter.notifyDataSetChanged();
            }
        } else if (evt.equals("event_delete_friendCircle")) {
            mPresenter.updateDeleteFc((FriendCircle) evt.data);
        }
    }


    public void setSelectedRecommendVideo(int pos) {
        if (mRecommendView != null) {
            mRecommendView.setSelectedPosition(pos);
        }
    }


    @Override
    public void onSetPermission(int permission) {
        HuluConfig.setViewFcPermission(permission);
        setHeaderState(permission);
    }


    /**
     * Maps the stored permission to header state: 0 clears both flags, 1 sets activated only, and
     * 2 sets selected while leaving activated as it was. Any other value leaves the header
     * unchanged.
     */
    private void setHeaderState(int permission) {
        if (headerView != null) {
            switch (permission) {
                case 0:
                    headerView.setActivated(false);
                    headerView.setSelected(false);
                    break;
                case 1:
                    headerView.setActivated(true);
                    headerView.setSelected(false);
                    break;
                case 2:
                    headerView.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void showNoDataView(boolean isShow) {
        // INVISIBLE rather than GONE, so both views keep their layout space when hidden.
        noData.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        addFriendFooterView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void updateFcListView(List datas) {

        // Stores the presenter's list reference as is, then notifies the wrapper, because it is
        // the adapter attached to the RecyclerView.
        mAdapter.setDatas(datas);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFcRecommendVideo(String recommendNotice, List<RecommendVideo> mRecommendVideo) {

        if (mRecommendView == null) {
            mRecommendView = FcRecommendVideoView.newInstance(getActivity());
        }
        // The same view object is refreshed and then passed to addHeader on every update.
        mRecommendView.refReshView(recommendNotice, mRecommendVideo);
        mHeaderAdapter.addHeader(mRecommendView);
    }

    @Override
    public void updateCommentView(int index) {
        // Converts the holder's RecyclerView position to an inner index by subtracting the header
        // count. With 2 headers and the holder at 5, it redraws only when index is 3.
        if (mCurrHolder != null && mCurrHolder.getAdapterPosition() - mHeaderAdapter.getHeaderSize() == index) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 朋友圈消息提示显示
     */
    private void updateNewsHint() {
        // Posting defers the update to the view's message queue, after pending layout work. The
        // text reads "N new messages" and is shown only for a positive count.
        touchLayout.post(new Runnable() {
            @Override
            public void run() {
                int unReadFcMsgCount = HuluConfig.getUnReadFcMsg();
                tvNews.setText(unReadFcMsgCount + "条新消息");
                tvNews.setVisibility(unReadFcMsgCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onUploadStart(String coverPath) {
        // Ignores the start event unless the fragment is attached; the header becomes visible to
        // show upload progress.
        if (headerView != null && isAdded() && !isDetached()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.onUploadStart(coverPath);
        }
    }

    @Override
    public void onUploadProgress(double progress) {
        if (headerView != null) {
            // progress is a fraction; 0.456 becomes 45, truncated by the int cast.
            headerView.onUploadProgress((int) (progress * 100));
        }
    }

    @Override
    public void onUploadEnd(boolean isSuccess) {
        if (headerView != null && isAdded() && !isDetached()) {
            headerView.onUploadEnd(isSuccess);
        }
        // On success the spinner is shown, the upload header is hidden and the presenter reloads
        // the list.
        if (isSuccess) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
                headerView.setVisibility(View.GONE);
            }
            onRefresh();
        }
    }

    @Override
    public void onNewMsgReceived() {
        if (headerView != null) {
            headerView.checkUnreadCommentOrPraise();
        }
    }

    @Override
    public void addRecommendFriend(ReCommendFriend reCommendFriend) {
        // Both recommend-friend callbacks pass straight to the presenter, which owns the list
        // data.
        mPresenter.addRecommendFriend(reCommendFriend);
    }

    @Override
    public void popRecommendFriend(ReCommendFriend reCommendFriend) {
        mPresenter.popRecommendFriend(reCommendFriend);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the current video whenever the fragment leaves the foreground.
        pauseVideo();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onInflated. Resetting both players stops playback after the view
        // is gone, since the retained fragment keeps the managers.
        EventBus.getDefault().unregister(this);
        mPlayerManager.resetMediaPlayer();
        mCommentPlayerManager.resetMediaPlayer();
    }

    //------------------- request camera permission ----
    private void requestCameraPermission(Fragment target) {


        // CODE_REQUEST ties the result to permissionSuccess and warnNoContactPermission.
        PermissionHelp.with(target)
                .setRequestCode(CODE_REQUEST)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .request();

    }

    @PermissionSuccess(CODE_REQUEST)
    public void permissionSuccess() {
    }

    @PermissionFail(CODE_REQUEST)
    public void warnNoContactPermission() {
        // The toast is offset by the status-bar height.
        showToast(R.string.permission_camera_denied,
                StatusBarUtil.getStatusBarHeight(HuLuApplication.getAppContext()));
    }


    //------------------- start FcListAdapter -------------------
    class FcListAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Mixed raw list: ThemeList entries for post rows and List entries for recommended-friend
         * rows. It is null until setDatas, and getItemCount then reports 0.
         */
        private List mDatas;


        public void setDatas(List datas) {
            mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {

            // ThemeList rows get the base adapter's default type, 0; any other element becomes
            // type 1, a recommended-friend row.
            Object object = mDatas.get(position);
            if (object instanceof ThemeList) {
                return super.getItemViewType(position);
            }
            // recommended friends row
            return 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            // Recommended-friend rows get this fragment as callback, so their add and remove
            // actions reach the presenter.
            if (viewType == 1) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_fc_recommend_friend,
                        parent, false);
                viewHolder = new RecommendFriendViewHolder(v);
                RecommendFriendViewHolder mRecommendFriendViewHolder = (RecommendFriendViewHolder) viewHolder;
                mRecommendFriendViewHolder.setCallback(FcListFragV2.this);
            } else {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_fc_list,
                        parent, false);
                // Every post row shares the two player managers and touchLayout, which is how its
                // comment recordings come back to onTabUp.
                viewHolder = new FcListViewHolder(v, mPlayerManager, getChildFragmentManager(),
                        touchLayout, mCommentPlayerManager);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof RecommendFriendViewHolder) {
                RecommendFriendViewHolder mRecommendFriendViewHolder = (RecommendFriendViewHolder) holder;
                // Type 1 elements must be Lists, and type 0 elements ThemeLists, for these casts
                // to hold.
                mRecommendFriendViewHolder.bindData((List) mDatas.get(position), position);
            } else if (holder instanceof FcListViewHolder) {
                FcListViewHolder vh = (FcListViewHolder) holder;
                vh.onBindData((ThemeList) mDatas.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }


        /**
         * No bounds check; sendComment2 checks the index before calling.
         */
        public Object getItem(int position) {
            return mDatas.get(position);
        }
    }
}
