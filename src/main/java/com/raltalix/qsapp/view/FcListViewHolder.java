/*
 * Binds one row of a friend-circle feed: a ThemeList whose videos are paged sideways in a
 * ViewPager, with the selected page's author, age, praises and up to three comments shown below.
 * onBindData stores the row and page, and page changes flow through onPageSelected into
 * bindCircle, which stops playback and redraws the texts and comment views. Playback uses two
 * shared VideoPlayerManager instances, one for page videos and one for comment clips, and
 * mIsAllowPlay gates whether anything may play. Touches on comment controls hand recording to the
 * enclosing FcLayout, while clicks update likes locally or open the detail screen.
 */
package com.raltalix.qsapp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Optional;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.fragment.FcItemVideoPlayerFrag;
import com.raltalix.qsapp.handler.LikeHandler;
import com.raltalix.qsapp.listener.PlayerView;
import com.raltalix.qsapp.listener.VideoMiniPlayListener;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.AnimatiorUtils;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionUtils;

public class FcListViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener, FcItemVideoPlayerFrag.FcItemVideoPlayerCallback, VideoMiniPlayListener {


    @BindView(R.id.title_view)
    TextView title_view;//标题
    @BindView(R.id.avatar_view)
    ImageView avatar_view; // 头像
    @BindView(R.id.sub_title_view)
    TextView sub_title_view;//子标题
    @BindView(R.id.vp_videos)
    ViewPager mVpVideos;
    @BindView(R.id.tv_praise_rank)
    TextView mTvPraiseRank;
    @BindView(R.id.tv_praise)
    TextView tv_praise;//点赞
    @BindView(R.id.tv_comment)
    TextView tv_comment;//评论
    @BindView(R.id.tv_other_comment)
    TextView tv_other_comment;//更多评论
    @BindView(R.id.comments)
    LinearLayout mLlComments;
    @BindView(R.id.layout_other_comment)
    View layout_other_comment;//其他评论布局

    @BindView(R.id.like_action_view)
    View likeActionView;//点赞图标

    @BindView(R.id.comment_action_view)
    View commentForBigVideo;
    @BindView(R.id.hint_comment_fc)
    View hintCommentFcBig;

    @BindView(R.id.status_layout)
    View statusLayout;

    /**
     * Row data. Its stored page index survives rebinds, so the pager reopens on the page last
     * shown.
     */
    private ThemeList mData;
    private FcLayout mRootView;
    private FragmentManager mFragmentManager;
    private FcItemPagerAdapter mAdapter;
    private List<FriendCircle> mFcs;
    /**
     * Adapter position of this row. isAllowPlay compares against it, and it is passed to fragments
     * and comment views so each request names its row.
     */
    private int mPosition;
    private VideoPlayerManager mManager;
    /**
     * Separate manager for comment clips, so stopping them leaves the page video alone and the
     * other way round.
     */
    private VideoPlayerManager mCommentPlayerManager;
    private int mScreenW;
    private Random mRandom;
    /**
     * Raw y of the last comment touch, used as the start height of the like animation.
     */
    private float mRawY;
    private LinearLayout.LayoutParams mVpLayoutParams;
    private int mSpacing;
    /**
     * Set by startPlayVideo and cleared by stopPlayVideo. While it is false, isAllowPlay refuses
     * every request.
     */
    private boolean mIsAllowPlay;
    /**
     * Comment clip started most recently, kept so a different clip can stop it.
     */
    private PlayerView mCommentPlayer;
    private static int sNextPagerId = 1;

    String tag = "FcListViewHolder";

    public FcListViewHolder(View itemView, VideoPlayerManager player, FragmentManager fragmentManager, FcLayout rootView, VideoPlayerManager commentPlayer) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mManager = player;
        mCommentPlayerManager = commentPlayer;
        mFragmentManager = fragmentManager;
        mVpVideos.setPageMargin(10);
        mAdapter = new FcItemPagerAdapter(mFragmentManager);
        // Each holder's pager gets its own view id from a counter. The state pager adapter attaches
        // page fragments by container id, so pagers sharing the layout id could receive each
        // other's fragments.
        mVpVideos.setId(sNextPagerId++);
        mVpVideos.setAdapter(mAdapter);

        mVpVideos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Posts event_touch_intercept with true when the pager has at most one page, so
                // there is nothing to swipe. Returning false still leaves the gesture to the
                // pager.
                EventBus.getDefault().post(new CommonEvent<Boolean>("event_touch_intercept", mAdapter.getCount() <= 1));
                return false;
            }
        });

        mScreenW = HuluConfig.getScreenWidth();
        mRootView = rootView;
        // The cast requires the pager's parent to be a LinearLayout. The same params object is
        // edited on each bind.
        mVpLayoutParams = (LinearLayout.LayoutParams) mVpVideos.getLayoutParams();
        mSpacing = DisplayUtils.dip2px(mVpVideos.getContext(), 10);
        mRandom = new Random();
        initPageListener();
    }

    private void initPageListener() {
        mVpVideos.addOnPageChangeListener(this);
    }

    public void onBindData(ThemeList data, int position) {
        this.mData = data;
        mPosition = position;
        mFcs = this.mData.fclist;
        // With an empty list the previous row's views stay as they are and nothing else runs.
        if (mFcs == null || mFcs.isEmpty()) {
            L.e(tag, "onBindData: 朋友圈数据出现异常(视频列表为空) ->" + position);
            return;
        }
        // Adds 10dp side margins only when there are several videos: 3 videos get 10dp on the left
        // and right, while a single video spans the full width.
        if (mFcs.size() > 1) {
            mVpLayoutParams.setMargins(mSpacing, mVpLayoutParams.topMargin, mSpacing, mVpLayoutParams.bottomMargin);
        } else {
            mVpLayoutParams.setMargins(0, mVpLayoutParams.topMargin, 0, mVpLayoutParams.bottomMargin);
        }
        mVpVideos.setLayoutParams(mVpLayoutParams);
        int currentPosition = this.mData.getPosition();
        // The count checked here is the adapter's old one, because setFcDatas runs below; on a
        // holder's first bind it is 0, so the else branch runs. When the pager does move,
        // setCurrentItem fires onPageSelected, which binds the page and starts playing. The else
        // branch binds without starting playback.
        if (mVpVideos.getCurrentItem() != currentPosition && currentPosition < mAdapter.getCount()) {
            mVpVideos.setCurrentItem(currentPosition);
        } else {
            bindCircle(mFcs.get(currentPosition), currentPosition);
        }

        // Runs last so that fragments already created receive the new list through
        // notifyDataSetChanged.
        mAdapter.setFcDatas(mFcs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires on swipes and on setCurrentItem from onBindData. It rebinds the texts for the new
        // page and starts that page's video.
        bindCircle(mFcs.get(position), position);
        startPlayVideo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean isAllowPlay(int position, int currPosition) {
        // Answers the page fragments, which get this holder as callback. The answer is true only
        // after startPlayVideo, for this row's position and for the page now shown, so offscreen
        // pages and reused rows stay silent.
        return mIsAllowPlay && mPosition == position && mVpVideos.getCurrentItem() == currPosition;
    }

    private void bindCircle(FriendCircle friendCircle, int currentPosition) {
        // Both players stop first, so a page switch never leaves the previous video or comment
        // clip running. This also clears mIsAllowPlay.
        stopCommentPlayback();
        stopPlayVideo();
        // Saves the page in the row data so a later onBindData restores it.
        this.mData.setPosition(currentPosition);
        title_view.setText(friendCircle.getUsername());

        ImageLoader.loadAvatar(avatar_view.getContext(), friendCircle.getHeadurl(), avatar_view);
        // Current epoch seconds minus cts, so cts is read as seconds: now 1000 and cts 940 give 60
        // for TimeUtils.showTime.
        long time = System.currentTimeMillis() / 1000 - friendCircle.cts;
        String shownTime = TimeUtils.showTime(time);
        sub_title_view.setText(shownTime);

        // The tags carry this page's theme and message ids for the comment control. The empty
        // at-user tags mean a comment on the video itself, not a reply.
        commentForBigVideo.setTag(R.id.view_tag_theme_id, friendCircle.themeid);
        commentForBigVideo.setTag(R.id.view_tag_msg_id, friendCircle._id);
        commentForBigVideo.setTag(R.id.view_tag_at_uid, "");
        commentForBigVideo.setTag(R.id.view_tag_at_username, "");

        likeActionView.setSelected(friendCircle.ispraise);
        bindPraises(friendCircle);
        bindComments(friendCircle, currentPosition);
    }

    private void bindComments(FriendCircle friendCircle, int currentPosition) {
        final List<Comment> commentlist = friendCircle.commentlist;
        long comment_num = friendCircle.total_comment;

        tv_comment.setText(String.valueOf(comment_num) + "条留言  • ");
        // Old comment views are removed on every bind because this holder is reused for other rows
        // and pages.
        mLlComments.removeAllViews(); //移除所有childview

        if (commentlist == null || commentlist.isEmpty()) {
            layout_other_comment.setVisibility(View.GONE);
            return;
        }

        // The see-all row appears only when the server total exceeds the three shown. A total of 5
        // with 3 listed shows three rows and '查看全部 5'; a total of 2 hides it.
        if (friendCircle.total_comment > 3) {
            layout_other_comment.setVisibility(View.VISIBLE);
            tv_other_comment.setText("查看全部 " + friendCircle.total_comment);
        } else {
            layout_other_comment.setVisibility(View.GONE);
        }

        // Also capped by the list actually received, which can be shorter than total_comment.
        int showSize = Math.min(3, commentlist.size());
        for (int i = 0; i < showSize; i++) {
            Comment comment = commentlist.get(i);
            FcCommentItemView itemView = FcCommentItemView.newInstance(mLlComments.getContext());
            itemView.setVideoPlayerManager(mCommentPlayerManager);
            // Comment rows share mCommentTouchListener and use this holder as clip listener, so
            // their recording and playback run through the same paths as the page.
            itemView.setOnRecordListener(mCommentTouchListener);
            itemView.setPlaySmallVideoListener(this);
            itemView.initView(comment, mPosition, currentPosition);
            mLlComments.addView(itemView);
        }
    }

    private void bindPraises(FriendCircle friendCircle) {
        long praise_num = friendCircle.total_praise;
        List<Praise> list = friendCircle.praiselist;
        tv_praise.setText(String.valueOf(praise_num) + "次心动");
        if (list != null && !list.isEmpty()) {
            StringBuilder str = new StringBuilder();
            str.append("心动排行:");
            for (int i = 0; i < list.size(); i++) {
                Praise praise = list.get(i);
                // While the text is built, the current user's praise is stored once in
                // currUserPraise, so likeCircle can tell a repeat like from a first one.
                if (friendCircle.currUserPraise == null && TextUtils.equals(Account.getUser().uid, praise.uid)) {
                    friendCircle.currUserPraise = praise;
                }
                str.append(praise.getUsername()).append("、");
            }
            mTvPraiseRank.setVisibility(View.VISIBLE);
            // Every name is followed by '、', so the last character is cut: names A and B give
            // '心动排行:A、B、', trimmed to '心动排行:A、B'.
            mTvPraiseRank.setText(str.substring(0, str.length() - 1));
        } else {
            mTvPraiseRank.setVisibility(View.GONE);
            mTvPraiseRank.setText("");
        }
    }

    public void stopPlayVideo() {
        // Clearing the flag first makes isAllowPlay refuse any fragment that asks while playback
        // is being stopped.
        mIsAllowPlay = false;
        stopCommentPlayback();
        mManager.stopAnyPlayback();
    }

    public void startPlayVideo() {
        mIsAllowPlay = true;
        // Stopping whatever is playing first keeps a single video playing on this manager.
        mManager.stopAnyPlayback();
        // instantiateItem returns the fragment already attached for the current page and creates
        // one only if needed. The cast holds because the adapter only makes FcItemVideoPlayerFrag.
        FcItemVideoPlayerFrag frag = (FcItemVideoPlayerFrag) mAdapter.instantiateItem(mVpVideos, mVpVideos.getCurrentItem());
        frag.startPlayVideo(mManager, this);
    }

    @Optional
    @OnTouch({R.id.comment_action_view, R.id.hint_comment_fc})
    public boolean onTouch(View v, MotionEvent event) {
        // With no data there is no page to comment on, so the touch is not consumed.
        if (mFcs == null || mFcs.isEmpty()) return false;
        boolean isTouched;
        mRawY = event.getRawY();
        if (v.getId() == R.id.comment_action_view) {
            // Camera and microphone permissions are both required. If either is missing, a toast
            // is shown and the touch is consumed, so no recording starts.
            if (PermissionUtils.hasSelfPermissions(LibApp.getAppContext(),Manifest.permission.CAMERA) && PermissionUtils.hasSelfPermissions(v.getContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                // Comment parameters and the hint view are set only on ACTION_DOWN. Later move and
                // up events of the same gesture go straight to the root layout, which uses what
                // was set here.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    FriendCircle friendCircle = mFcs.get(mVpVideos.getCurrentItem());
                    //设置评论参数: 主题id,朋友圈消息id
                    mRootView.setCommentParams(buildComment(friendCircle.themeid, friendCircle._id, ""), mPosition, mVpVideos.getCurrentItem());
                    mRootView.setCurrentRecordHintView(hintCommentFcBig);
                } 
                isTouched = mRootView.onTouch(v, event);
            }else {
                ToastUtils.showToast(LibApp.getAppContext().getResources().getString(R.string.permission_record_denied));
                isTouched = true;
            }
        } else {
            // Touches on hint_comment_fc are not consumed.
            isTouched = false;
        }
        return isTouched;
    }

    private Comment buildComment(long themeId, long fcId, String atUid) {
        // cts is set in milliseconds from the current clock. atUid is empty for a comment on the
        // video, and holds the target user's uid for a reply.
        User user = Account.getUser();
        Comment comment = new Comment();
        comment.setThemeid(themeId);
        comment.setMsg_id(fcId);
        comment.setUid(user.uid);
        comment.setAtuid(atUid);
        comment.setCts(System.currentTimeMillis());
        return comment;
    }

    @OnClick({R.id.layout_like_action_view, R.id.msg_layout, R.id.layout_other_comment, R.id.tv_praise_rank})
    public void onClick(View v) {
        if (mFcs == null || mFcs.isEmpty()) return;
        // Every case acts on the page now shown in the pager.
        FriendCircle friendCircle = mFcs.get(mVpVideos.getCurrentItem());
        switch (v.getId()) {
            case R.id.msg_layout:
                Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
                // Opens the profile for the row's uid from mData, whichever page is shown.
                intent.putExtra("uid", mData.uid);
                v.getContext().startActivity(intent);
                break;

            case R.id.layout_like_action_view:
                likeCircle(friendCircle);
                break;

            case R.id.tv_praise_rank:
                openFcDetail(false, true);
                break;

            case R.id.layout_other_comment:
                openFcDetail(true, false);
                break;

        }

    }

    private void likeCircle(FriendCircle friendCircle) {
        // The animation starts at a random x within the screen width and at the height of the last
        // touch stored by onTouch.
        AnimatiorUtils.setLikeAnimation(mRootView, mRandom.nextInt(mScreenW), mRawY);
        // Count and heart change locally before LikeHandler.like is sent with a null callback, so
        // the screen does not wait for a reply.
        friendCircle.total_praise = friendCircle.total_praise + 1;
        friendCircle.ispraise = true;
        likeActionView.setSelected(true);
        tv_praise.setText(friendCircle.total_praise + "次心动");
        LikeHandler.like(mData._id, friendCircle._id, null);

        // The cast assumes the TextView holds a plain String, as bindPraises and this method set
        // it.
        final String oldPraiseRank = (String) mTvPraiseRank.getText();
        String username = Account.getUser().username;
        // There are three cases. With no rank shown, a new one-entry praise list holds the current
        // user. With a rank but no praise by this user yet, the user is appended to the text and
        // the list. If the user already praised, only the count and heart change.
        if (mTvPraiseRank.getVisibility() == View.GONE) {
            mTvPraiseRank.setText("心动排行:" + username);
            mTvPraiseRank.setVisibility(View.VISIBLE);
            List<Praise> praiselist = new ArrayList<>(1);
            friendCircle.currUserPraise = buildPraise(friendCircle);
            praiselist.add(friendCircle.currUserPraise);
            friendCircle.praiselist = praiselist;

        } else if (friendCircle.currUserPraise == null) {
            mTvPraiseRank.setText(oldPraiseRank + "、" + username);
            friendCircle.currUserPraise = buildPraise(friendCircle);
            friendCircle.praiselist.add(friendCircle.currUserPraise);
        }
    }

    private Praise buildPraise(FriendCircle friendCircle) {
        User user = Account.getUser();
        Praise praise = new Praise();
        praise.praises = 1;
        praise.uid = user.uid;
        praise.msgid = friendCircle._id;
        praise.theme = friendCircle.themeid;
        return praise;
    }

    @Override
    public void playSmallVideo(PlayerView playerView) {
        // A clip with a different video tag stops the previous one first; the same tag again is
        // not stopped.
        if (mCommentPlayer != null && !TextUtils.equals(mCommentPlayer.getVideoTag(), playerView.getVideoTag())) {
            stopCommentPlayback();
        }
        playerView.onPlayAvailable(null);
        mCommentPlayer = playerView;
    }

    @Override
    public boolean isAllowPlaySmallVideo(int position, int currPosition) {
        // Comment clips follow the same gate as the page videos.
        return isAllowPlay(position, currPosition);
    }

    private void stopCommentPlayback() {
        mCommentPlayerManager.stopAnyPlayback();
    }

    private void openFcDetail(boolean isComment, boolean isPraise) {
        int currPosition = mVpVideos.getCurrentItem();
        if (mFcs.isEmpty()) return;
        FriendCircle friendCircle = mFcs.get(currPosition);
        Bundle bundle = new Bundle();
        bundle.putLong("key_fc_theme_id", mData._id);
        bundle.putLong("key_fc_msg_id", friendCircle._id);
        bundle.putString("key_fc_msg_cover", friendCircle.thumburl);
        bundle.putString("key_video_url", friendCircle.videourl);
        bundle.putInt("key_fc_msg_position", currPosition);
        // The list itself goes into the bundle, so the cast needs its runtime type to be
        // Serializable. The detail screen gets every page of this row plus the selected index.
        bundle.putSerializable("key_fc_data", (Serializable) mFcs);
        bundle.putBoolean("key_fc_to_praise", isPraise);
        bundle.putBoolean("key_fc_to_comment", isComment);
        HuluNavigator.navToFCDetail(mRootView.getContext(), bundle);
        ((Activity) mRootView.getContext()).overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
    }

    /**
     * Pages one FcItemVideoPlayerFrag per video, and the base class saves and restores fragment
     * state. mFrags tracks the fragments currently instantiated, keyed by page, so that new data
     * can be pushed into them.
     */
    class FcItemPagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener {

        private List<FriendCircle> mFcDatas;
        private ArrayMap<Integer, FcItemVideoPlayerFrag> mFrags = new ArrayMap<>();

        public FcItemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position beyond the list gives a fragment with null data. Each fragment also
            // receives its page, the row position and the page count.
            FcItemVideoPlayerFrag frag = FcItemVideoPlayerFrag.newInstance(mFcDatas != null && mFcDatas.size() > position ? mFcDatas.get(position) : null,
                    position, mPosition, getCount());
            frag.setOnClickListener(this);
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            FcItemVideoPlayerFrag frag = (FcItemVideoPlayerFrag) obj;
            // Recorded on every call, including when the base class hands back an existing
            // fragment, so mFrags reflects the live pages.
            mFrags.put(position, frag);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped before the base class destroys the fragment, so updates never reach a
            // destroyed page.
            mFrags.remove(position);
            super.destroyItem(container, position, object);
        }

        public void setFcDatas(List<FriendCircle> datas) {
            mFcDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The base call does not recreate existing fragments, so each tracked page inside the
            // new list gets updateData instead. Keys at or past the new size are skipped: with
            // pages 0 to 2 tracked and 2 items, only 0 and 1 update.
            if (!mFrags.isEmpty() && mFcDatas != null && !mFcDatas.isEmpty()) {
                Set<Integer> keys = mFrags.keySet();
                int dataSize = mFcDatas.size();
                for (Integer key : keys) {
                    if (key < dataSize) {
                        FriendCircle data = mFcDatas.get(key);
                        mFrags.get(key).updateData(data, key, mPosition, dataSize);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mFcDatas != null ? mFcDatas.size() : 0;
        }

        @Override
        public void onClick(View view) {
            // Any click inside a page opens the detail screen without jumping to praises or
            // comments.
            openFcDetail(false, false);
        }
    }


    /**
     * Handles touches on comment rows. On ACTION_DOWN it prepares a reply to that comment's author
     * and passes the row's hide and hint views to the root layout, and every event of the gesture
     * is forwarded there. Views other than comment rows are not consumed.
     */
    private View.OnTouchListener mCommentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mFcs == null || mFcs.isEmpty()) return false;
            boolean isTouched = false;
            if (v instanceof FcCommentItemView) {
                if(PermissionUtils.hasSelfPermissions(LibApp.getAppContext(),Manifest.permission.CAMERA)&& PermissionUtils.hasSelfPermissions(LibApp.getAppContext(), Manifest.permission.RECORD_AUDIO)){
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        FriendCircle friendCircle = mFcs.get(mVpVideos.getCurrentItem());
                        FcCommentItemView commentItemView = ((FcCommentItemView) v);
                        Comment comment = commentItemView.getComment();
                        // A row without a comment does not consume the down event, so it receives
                        // no more events of that gesture.
                        if(comment == null) return false;
                        //设置评论参数: 主题id,朋友圈消息id
                        mRootView.setCommentParams(buildComment(friendCircle.themeid, friendCircle._id, comment.uid), mPosition, mVpVideos.getCurrentItem());
                        mRootView.setCurrentHideView(commentItemView.getHideView());
                        mRootView.setCurrentRecordHintView(commentItemView.getHintView());
                    }
                    isTouched = mRootView.onTouch(v, event);
                }else {
                    ToastUtils.showToast(LibApp.getAppContext().getResources().getString(R.string.permission_record_denied));
                    isTouched = true;
                }
            }
            return isTouched;
        }
    };
}
