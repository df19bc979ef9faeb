/*
 * Shows a pager of message tabs, one for comment messages and one for praise messages, linked to a
 * sliding tab strip. At start-up each tab is added only if MsgManager returns messages for its
 * type, and the strip's tab layouts are chosen to match. Each time the user moves to another page,
 * that page's fragment is refreshed through onVisible. Tab titles can be set from a FriendCircle's
 * comment and praise totals.
 */
package com.raltalix.qsapp.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.TabsAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.fragment.FCCommentFrag2;
import com.raltalix.qsapp.fragment.FCPraiseFrag2;
import com.raltalix.qsapp.model.TabTitle;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.view.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 朋友动态消息页，分评论和点赞两个标签
 */
public class FcMsgActivity extends BaseActivity {
    private static final String TAG = "FcInteractActivity";
    /**
     * Index of the selected page; onPageSelected updates it, and refreshChildFragment uses it when
     * given a negative position.
     */
    private int currentPosition = 0;
    /**
     * Tab layouts in page order: the comment layout at index 0 and the praise layout at index 1.
     */
    private int[] tabViewIds = new int[]{R.layout.tab_indicator_comment, R.layout.tab_indicator_praise};
    @BindView(R.id.sliding_tabs_layout)
    protected SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    private SectionsPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.frag_fc_history);
        initTabs();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.i(TAG, "onPageSelected:position=" + position);
                // Refreshes only on a real change. Moving from page 0 to page 1 sets
                // currentPosition to 1 and calls refreshChildFragment(-1), which refreshes page 1;
                // reselecting page 1 does nothing.
                if (currentPosition != position) {
                    currentPosition = position;
                    refreshChildFragment(-1);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An offscreen limit of 5 is above the number of tabs, so both pages stay alive once
        // created; the margin between pages is 5 pixels.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setPageMargin(5);
    }

    /**
     * @param position 子页面位置，负数表示当前页
     */
    public void refreshChildFragment(int position) {
        L.i(TAG, "refreshChildFragment");
        // Example: with currentPosition 1, refreshChildFragment(-1) uses page 1, while
        // refreshChildFragment(0) uses page 0. The adapter's fragment must extend BaseFragment, or
        // the cast below fails.
        int chilFragPosition = position < 0 ? currentPosition : position;
        ((BaseFragment) mAdapter.getItem(chilFragPosition)).onVisible(null);
    }

    /**
     * Writes the comment total into tab 0 and the praise total, with the ispraise flag, into tab
     * 1, on both the adapter and the tab strip; null data is logged and ignored.
     */
    private void updateTabTitles(FriendCircle data) {
        if (data == null) {
            L.e(TAG, "modTabStatus,data==null");
            return;
        }
        L.i(TAG, "data.total_comment=" + data.total_comment + "data.total_praise=" + data.total_praise);
        //////////////更新mViewPager与mSlidingTabLayout的titles
        mAdapter.setPageTitle(0, new TabTitle(String.valueOf(data.total_comment), false));
        mAdapter.setPageTitle(1, new TabTitle(String.valueOf(data.total_praise), data.ispraise));
        mSlidingTabLayout.refreshmTabStrip(0, new TabTitle(String.valueOf(data.total_comment), false));
        mSlidingTabLayout.refreshmTabStrip(1, new TabTitle(String.valueOf(data.total_praise), data.ispraise));
    }

    private void initTabs() {
        L.i(TAG, "initTabLayout");
        mAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Each tab is created only when hasNoMessages finds messages for its type id, 0 for the
        // comment fragment and 1 for the praise fragment.
        boolean noComments = hasNoMessages(0);
        if (!noComments) {
            mAdapter.addTab(new TabTitle("", false), FCCommentFrag2.newInstance(new Bundle()), 0);
        }
        if (!hasNoMessages(1)) {
            mAdapter.addTab(new TabTitle("", false), FCPraiseFrag2.newInstance(new Bundle()), 1);
        }
        mViewPager.setAdapter(mAdapter);
        // When the comment tab was skipped, only the praise layout is passed, so the strip gets
        // one tab for the single page.
        mSlidingTabLayout.setCustomTabView(noComments ? new int[]{tabViewIds[1]} : tabViewIds, R.id.tab_text_title);
        final Resources res = getResources();
        mSlidingTabLayout.setSelectedIndicatorColors(res.getColor(R.color.fc_video_tab_line));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private boolean hasNoMessages(int typeId) {
        // A null list and an empty list both count as having no messages.
        ArrayList<UIMessage> msgList = MsgManager.getInstance().getMessageList(2L, 0L, 0, 34, typeId);
        return msgList == null || msgList.isEmpty();
    }

    /**
     * The toolbar back button goes through onBackPressed, so it behaves like the system back key.
     */
    @OnClick(R.id.toolbar_left_view)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_view:
                onBackPressed();
                break;
        }
    }

    public class SectionsPagerAdapter extends TabsAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return super.getItem(position);
        }

    }
}
