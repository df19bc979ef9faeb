/*
 * Screen for finding and inviting friends. It shows the user's invite code and remaining invite
 * count, two horizontal lists (new friends and recommended people) that a presenter fills, and
 * entries that open search, a channel list or the QR page. onCreate binds views, builds the
 * presenter and calls start(), and the presenter pushes data back through the AddFriendView
 * methods. Row actions from both adapters come back through the AddFriendCallback methods and go
 * straight to the presenter. A successful share is reported to the presenter, and a channel screen
 * returning RESULT_OK makes start() run again to reload.
 */
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.friend.adapter.AddFriendAdapter;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.presenter.AddFriendPresenter;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.ShareUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Both adapters set this activity as their listener, so the callback methods below receive rows
 * from either list, identified only by friend and position.
 */
public class AddFriendActivityV2 extends BaseActivity<AddFriendPresenter> implements AddFriendAdapter.AddFriendCallback, AddFriendPresenter.AddFriendView {
    @BindView(R.id.tv_invite)
    TextView mTvInvite;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;

    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.fsearch)
    TextView mFsearch;
    @BindView(R.id.layout_search)
    RelativeLayout mLayoutSearch;
    @BindView(R.id.line_search)
    View mLineSearch;
    @BindView(R.id.s_name)
    TextView mSName;
    @BindView(R.id.s_img)
    ImageView mSImg;
    @BindView(R.id.s_con)
    RelativeLayout mSCon;
    @BindView(R.id.stip)
    TextView mStip;

    @BindView(R.id.tv_my_incode)
    TextView mTvMyIncode;
    @BindView(R.id.tv_invite_hint)
    TextView mTvInviteHint;
    @BindView(R.id.tv_my_incode_num)
    TextView mTvMyIncodeNum;
    @BindView(R.id.tv_quick)
    TextView mTvQuick;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.invite_count)
    TextView mInviteCount;
    @BindView(R.id.layout_invite_code)
    RelativeLayout mLayoutInviteCode;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.layout_invite_wechat)
    RelativeLayout mLayoutInviteWechat;
    @BindView(R.id.iv_qq)
    ImageView mIvQq;
    @BindView(R.id.layout_invite_qq)
    RelativeLayout mLayoutInviteQq;
    @BindView(R.id.ll_invite)
    LinearLayout mLlInvite;
    @BindView(R.id.ttip)
    TextView mTtip;
    @BindView(R.id.iv_contact)
    ImageView mIvContact;
    @BindView(R.id.rl_go_person)
    RelativeLayout mRlGoPerson;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.rl_go_scanqr)
    RelativeLayout mRlGoScanqr;
    @BindView(R.id.subtop) LinearLayout mSubtop;

    /**
     * Adapter for the new-friends list; it stays null until the first updateNewFriendListView call
     * creates it.
     */
    private AddFriendAdapter mAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_new_friend)
    LinearLayout mLlNewFriend;
    /**
     * Layout manager of mRecyclerView, created together with mAdapter; manager below plays the
     * same role for mRcyView.
     */
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager manager;

    /**
     * Built in onCreate, so it is ready before any share click can reach shareToPlatform.
     */
    private UMImage logoImage;
    @BindView(R.id.rcy_view)
    RecyclerView mRcyView;
    @BindView(R.id.ll_konwn_friend)
    LinearLayout mLlKonwnFriend;
    /**
     * Adapter for the recommended list; it stays null until the first updateRecommendListView
     * call.
     */
    private AddFriendAdapter recommendFriendAdapter;


    /**
     * Plain start with no request code, so this screen returns no result to the caller.
     */
    public static void jumpTo(Activity activity) {
        Intent intent = new Intent(activity, AddFriendActivityV2.class);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);

        // The new presenter is not stored here, yet mPresenter is used on the next lines; it must
        // be non-null by then, and this class never assigns it.
        new AddFriendPresenter(this);

        initLogoImage();
        mPresenter.start();
    }

    private void initLogoImage() {
        logoImage = new UMImage(this, R.drawable.ic_launcher1);
    }

    /**
     * The binding forwards clicks on each listed id here; an id with no case below is ignored.
     */
    @OnClick({ R.id.back, R.id.fsearch, R.id.layout_invite_wechat, R.id.layout_invite_qq, R.id.tv_look_new, R.id.tv_look_recommend, R.id.rl_go_person, R.id.rl_go_scanqr}) public void onClick(
        View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fsearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.layout_invite_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.layout_invite_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_look_new:
                // jumpTo starts the channel screen for a result, which lets onActivityResult
                // reload the data when the user comes back.
                AddFriendForChannelActivity.jumpTo(this,
                    AddFriendForChannelActivity.CHANNEL_NEW_FRIEND);
                break;
            case R.id.tv_look_recommend:
                AddFriendForChannelActivity.jumpTo(this,
                    AddFriendForChannelActivity.CHANNEL_RECOMMEND_FRIEND);
                break;
            case R.id.rl_go_person:
                AddFriendForChannelActivity.jumpTo(this,
                    AddFriendForChannelActivity.CHANNEL_TEL_PERSON);
                break;
            case R.id.rl_go_scanqr:
                // The QR page gets the extra "page" = 1 and is started without a request code, so
                // returning from it never triggers a reload.
                Intent intent = new Intent(this, QrcodeActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * The text joins the current user's invite code and username, then the target link on its own
     * line. Account.getUser() is read twice, so a user must be available for both reads.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        String title = "IF";
        String targetUrl = "http://www.sample-app.example";

        String content =
            "使用邀请码:"
                + Account.getUser().myincode
                + "就能登录IF,快来和我视频聊天^_^!我叫:"
                + Account.getUser().username
                + "\n"
                + targetUrl;

        ShareUtils.shareAction(this, shareMedia, umShareListener, targetUrl, title, content, logoImage);
    }

    /**
     * This is a field initializer, so the listener exists before onCreate. onStart does nothing,
     * and only onResult informs the presenter.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getResources().getString(R.string.share_success));
            // The platform that reported success is passed on to the presenter.
            mPresenter.shareGetMoney(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getResources().getString(R.string.share_error));
            L.d("Share Listener", platform + "      " + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast(getResources().getString(R.string.share_cancel));
        }
    };


    /**
     * This does the same as the R.id.back case in onClick.
     */
    public void back(View view) {
        this.onBackPressed();
    }

    /**
     * The remaining count is shown as maxSum minus alreadySum, with no bound; for example, 10 and
     * 3 display "7", and 3 and 5 display "-2".
     */
    @Override public void updateInviteView(String incode, int maxSum, int alreadySum) {
        mTvMyIncodeNum.setText(incode);
        mTvTime.setText(String.valueOf(maxSum - alreadySum));
    }

    @Override public void hidenNewFriendListView() {
        mLlNewFriend.setVisibility(View.GONE);
    }

    /**
     * The adapter is created on the first call only. Later calls either replace the whole list or
     * refresh one row.
     */
    @Override public void updateNewFriendListView(List friends, final int position) {

        if (mAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new AddFriendAdapter(false, false);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setListener(this);
        }

        // -1 means a full reload. Any other value only redraws that row and friends is not read;
        // for example, position 2 calls notifyItemChanged(2).
        if (position == -1) {
            mAdapter.setData(friends);
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Any request code counts. RESULT_OK comes from AddFriendForChannelActivity when one of its
     * fragments asked for a refresh, and start() then refills both lists.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            mPresenter.start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void hidenRecommendListView() {
        mLlKonwnFriend.setVisibility(View.GONE);
    }

    /**
     * This follows the same pattern as updateNewFriendListView, but for mRcyView with its own
     * manager, and the adapter's first flag is true instead of false.
     */
    @Override public void updateRecommendListView(List friends, final int position) {
        if (recommendFriendAdapter == null) {
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRcyView.setLayoutManager(manager);
            recommendFriendAdapter = new AddFriendAdapter(true, false);
            mRcyView.setAdapter(recommendFriendAdapter);
            recommendFriendAdapter.setListener(this);
        }

        if (position == -1) {
            recommendFriendAdapter.setData(friends);
        } else {
            recommendFriendAdapter.notifyItemChanged(position);
        }
    }

    /**
     * This and the two callbacks below pass the friend and row position to the presenter
     * unchanged.
     */
    @Override public void addFriends(Friend friend, int position) {
        mPresenter.addFriend(friend, position);
    }

    @Override public void waitForMe(Friend friend, int position) {
        mPresenter.agreeFriendreq(friend, position);
    }

    @Override public void changOneWayToTwoWay(Friend friend, int position) {
        mPresenter.changOneWayToTwoWay(friend,position);
    }
}
