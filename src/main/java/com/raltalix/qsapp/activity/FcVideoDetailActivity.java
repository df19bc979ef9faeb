/*
 * Shows FriendCircle videos in a two-page vertical pager: page 0 plays the videos, and page 1
 * shows comments and likes for the video on screen. The intent supplies the item list, the start
 * position and the theme id. handleIntent passes them to the video page and the presenter, then
 * either jumps to the interaction page or loads the current item into it. The fragments report
 * page changes, likes, deletes, load-more and comment uploads back here, and this class forwards
 * them to the presenter or the interaction page. The presenter's results return through the view
 * callbacks, and pulling down on the video page closes the activity.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.fragment.FCInteractFrag;
import com.raltalix.qsapp.fragment.FcVideoDetailFrag;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.presenter.FcVideoDetailPresenter;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.umeng.socialize.UMShareAPI;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放模式
 */
public class FcVideoDetailActivity extends BaseActivity<FcVideoDetailPresenter> implements FcVideoDetailFrag.FcVideoDetailCallback, FcVideoDetailPresenter.FcVideoDetailView, FcDetailLayout.OnRefreshListener {

    @BindView(R.id.recyclerViewPager)
    protected VerticalViewPager mViewPager;
    @BindView(R.id.root_view)
    protected FcDetailLayout swipeLayout;

    private FcVideoDetailFrag mVideoFrag;
    private FCInteractFrag mInteractFrag;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_friend_circle);
        // Created before handleIntent, which is the first place mPresenter is used.
        new FcVideoDetailPresenter(this);
        initViews();
        // initViews must run first, because handleIntent writes to both fragments it creates.
        handleIntent(getIntent());
    }

    private void initViews() {
        // After a restore, the fragment manager may already hold the pager's fragments under the
        // tag FragmentPagerAdapter uses ("android:switcher:" + pager id + ":" + position). The
        // adapter reattaches those instead of calling getItem, so reusing them keeps these fields
        // and callbacks pointing at the fragments actually shown.
        Fragment restoredVideo = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":0");
        mVideoFrag = restoredVideo instanceof FcVideoDetailFrag ? (FcVideoDetailFrag) restoredVideo : FcVideoDetailFrag.newInstance();
        mVideoFrag.setCallback(this);
        boolean praise = getIntent().getExtras().getBoolean("key_fc_to_praise", false);
        Fragment restoredInteract = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":1");
        // The praise flag chooses the interaction page's initial argument: 1 when the activity
        // opens to praise, otherwise 0.
        mInteractFrag = restoredInteract instanceof FCInteractFrag ? (FCInteractFrag) restoredInteract : FCInteractFrag.newInstance(praise ? 1 : 0);
        mInteractFrag.setCallback(this);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Always returns the same two instances, so the pager and these fields refer to
                // the same fragments.
                return position == 0 ? mVideoFrag : mInteractFrag;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //默认禁止下拉刷新
                swipeLayout.setEnabled(false);
                // Exactly one of the two fragments is marked user-visible for each selected page.
                mVideoFrag.setUserVisibleHint(position == 0);
                mInteractFrag.setUserVisibleHint(position == 1);

                if (position != 1) {
                    swipeLayout.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        swipeLayout.setOnRefreshListener(this);
        //设置下拉大小
        swipeLayout.setDistanceToTriggerSync(180);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list and position into the existing fragments and presenter.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The theme id and the position each default to 0 when the extras omit them.
        long themeid = extras.getLong("key_fc_theme_id", 0);
        List<FriendCircle> datas = (List<FriendCircle>) extras.getSerializable("key_fc_data");
        int position = extras.getInt("key_fc_msg_position", 0);

        // true marks the data as changed; later refreshes from the presenter pass -1 instead of a
        // position.
        mVideoFrag.setData(datas, position, true);
        mPresenter.setDatas(datas);
        mPresenter.setThemeid(themeid);
        mPresenter.start();

        boolean toComment = extras.getBoolean("key_fc_to_comment", false);
        boolean toPraise = extras.getBoolean("key_fc_to_praise", false);
        // Opening to comment or praise shows the interaction page. Otherwise that page gets the
        // starting item directly, guarded against a missing list or an out-of-range position; for
        // example, position 5 in a 5-item list is skipped.
        if (toComment || toPraise) {
            mViewPager.setCurrentItem(1);
        } else {
            if (datas != null && datas.size() > position) {
                mInteractFrag.onDataChange(datas.get(position));
            }
        }
    }

    @Override
    public void onRefresh() {
        finish();
    }

    @Override
    protected void onDestroy() {
        switchFullScreen(false);
        super.onDestroy();
    }

    @Override
    public void onUpdateThemeInfo(List<FriendCircle> datas, boolean dataChange) {
        if (mVideoFrag != null) {
            // Passes -1 in place of a start position and forwards the presenter's change flag.
            mVideoFrag.setData(datas, -1, dataChange);
        }
    }

    @Override
    public void onSendCommentFaile(long msgId) {
        if (mInteractFrag != null) {
            FriendCircle data = mInteractFrag.getData();
            if (data != null && data._id == msgId) {
                // Applies only if the interaction page still shows the message the comment
                // belonged to; the failed comment is the one uploadCommentVideoFile put at index
                // 0, so it is removed from there.
                data.commentlist.remove(0);
                mInteractFrag.onDataChange(data);
            }
        }
    }

    @Override
    public void onSendCommentSuccess(Comment comment) {
        if (mInteractFrag != null) {
            FriendCircle data = mInteractFrag.getData();
            if (data != null && data._id == comment.msg_id) {
                List<Comment> list = data.commentlist;
                // The pending comment at index 0 is replaced by the one the presenter returned,
                // which keeps the list order unchanged.
                list.remove(0);
                list.add(0, comment);
                mInteractFrag.onDataChange(data);
            }
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onVideoPageChange(FriendCircle data) {
        if (mInteractFrag != null) {
            mInteractFrag.onDataChange(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Share results go to the share API whatever the code; only request 1001 with an OK result
        // shows the forward-success toast.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            showForwardSuccessToast();
        }
    }

    private void showForwardSuccessToast() {
        ToastUtils.showToast(getResources().getString(R.string.forward_success));
    }

    @Override
    public void onLoadMore() {
        mPresenter.getThemeinfo(false);
    }

    @Override
    public void uploadCommentVideoFile(@NonNull Bundle args, Comment comment, long msgId) {
        // The new comment goes to the top of the shown message's list before the upload, so it
        // appears at once; onSendCommentSuccess replaces it and onSendCommentFaile removes it. If
        // the interaction page shows a different message, nothing happens, not even the upload.
        if (mInteractFrag != null && mInteractFrag.getData() != null && mInteractFrag.getData()._id == msgId) {
            FriendCircle data = mInteractFrag.getData();
            if (data.commentlist == null) {
                data.commentlist = new ArrayList<>();
            }
            data.commentlist.add(0, comment);

            if (mInteractFrag != null) {
                mInteractFrag.onDataChange(data);
            }
            // Switches to the interaction page so the pending comment is visible, then starts the
            // upload.
            mViewPager.setCurrentItem(1);
            mPresenter.uploadSmallVideoFile(args);
        }
    }

    @Override
    public void like(FriendCircle data) {
        mPresenter.like(data);
    }

    @Override
    public void deleteVideo(FriendCircle fc, int position) {
        mPresenter.deleteVideo(fc, position);
    }


}
