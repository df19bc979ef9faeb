/*
 * Hosts two pages in a tabbed pager, one FCCommentFrag and one FCPraiseFrag, whose tab titles show
 * the comment and praise counts of a FriendCircle. Data arrives through onDataChange, and
 * refreshAll pushes it to both pages and the tab titles. mState has three values: 0 means no view
 * and no data, -1 means data is waiting for the next onInflated, and 1 means the views are ready,
 * so new data or becoming visible triggers an immediate refresh. A callback set before the pages
 * exist is stored and handed to the comment page when initTabLayout creates it.
 */
package com.raltalix.qsapp.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.TabsAdapter;
import com.raltalix.qsapp.model.TabTitle;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.view.SlidingTabLayout;

import java.lang.reflect.Field;

public class FCInteractFrag extends BaseFragment {

    private static final String TAG = FCInteractFrag.class.getSimpleName();

    /**
     * Null when the lookup fails. onDestroyView then skips the reset.
     */
    private static final Field sChildFragmentManagerField;

    // Reflective handle on the support Fragment's child fragment manager, cleared in onDestroyView
    static {
        Field f = null;
        try {
            // Looked up by the name "M" on the support Fragment class. If the field is absent, the
            // error is logged and the handle stays null.
            f = Fragment.class.getDeclaredField("M");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            L.e(TAG, "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    /**
     * index is the page shown after each inflation: 0 for comments and 1 for praises, matching the
     * order in initTabLayout.
     */
    public static FCInteractFrag newInstance(int index) {
        FCInteractFrag fragment = new FCInteractFrag();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so data and the callback outlive each view
        // rebuild; onDestroyView marks kept data as pending for the next inflation.
        setRetainInstance(true);
    }

    @BindView(R.id.sliding_tabs_layout)
    protected SlidingTabLayout mSlidingTabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;
    private SectionsPagerAdapter mAdapter;
    /**
     * Tab layouts by position, in the same order as the pages: comment first, praise second.
     */
    private int[] tabViewIds = new int[]{R.layout.tab_indicator_comment, R.layout.tab_indicator_praise};
    private FCCommentFrag mCommentFrag;
    private FCPraiseFrag mPraiseFrag;
    private FcVideoPlayerFrag.FcVideoInteractCallback mCallback;
    private FriendCircle data;
    private int mState = 0;

    /**
     * Only tag 1 switches pages, to praise; any other value leaves the pager where it is. The view
     * must exist, because mViewPager is dereferenced.
     */
    public void setCurrentTag(int tag) {
        if (tag == 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        L.i(TAG, "onInflated");
        initTabLayout();
        // A limit of 5 is more than the two pages need, so neither page is torn down when swiping
        // between them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setPageMargin(5);
        // Data that arrived while there was no view is applied now that the new pages exist.
        if (mState == -1) {
            refreshAll();
        }
        mState = 1;
        // Applied on every inflation, so a rebuilt view returns to the page given in the
        // arguments, not the one last shown.
        int index = getArguments().getInt("index");
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_interaction;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    /**
     * May be called before initTabLayout, which then applies the stored callback. If the comment
     * page already exists, it receives the callback at once.
     */
    public void setCallback(FcVideoPlayerFrag.FcVideoInteractCallback mCallback) {
        this.mCallback = mCallback;
        if (mCommentFrag != null) {
            mCommentFrag.setCallback(mCallback);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // Keeps the data for the next view. -1 makes onInflated refresh the new pages, while 0
        // means there is nothing to show.
        mState = data != null ? -1 : 0;
        if (sChildFragmentManagerField != null) {
            try {
                // Sets the reflected field to null on this fragment after every view teardown. Any
                // failure is logged and ignored.
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                L.e(TAG, "Error setting mChildFragmentManager field", e);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes only when the views are ready. Before that, pending data
        // waits for onInflated.
        if (isVisibleToUser && mState == 1) {
            refreshAll();
        }
    }

    /**
     * data must not be null, because its _id is logged first. While mState is 0 or -1, the data is
     * only stored and marked pending.
     */
    public void onDataChange(FriendCircle data) {
        L.w(TAG, "onDataChange,data._id=" + data._id);
        this.data = data;
        // Defer the refresh until the views have been inflated
        if (mState <= 0) {
            mState = -1;
        } else {
            refreshAll();
        }

    }

    /**
     * Pages are refreshed first, then titles. If data is null, updateTabTitles returns early,
     * while the pages still receive null.
     */
    private void refreshAll() {
        refreshChildFragments();
        updateTabTitles();
    }

    private void refreshChildFragments() {
        L.i(TAG, "refreshChildFragment");
        mViewPager.getCurrentItem();
        if (mCommentFrag != null) {
            mCommentFrag.setData(data);
        }
        if (mPraiseFrag != null) {
            mPraiseFrag.setData(data);
        }
    }

    private void updateTabTitles() {
        if (data == null) {
            L.e(TAG, "modTabStatus,data==null");
            return;
        }
        // The same titles are written into the pager adapter and into the tab strip, and the
        // praise tab also carries ispraise. For example, total_comment 12 shows as "12".
        mAdapter.setPageTitle(0, new TabTitle(String.valueOf(data.total_comment), false));
        mAdapter.setPageTitle(1, new TabTitle(String.valueOf(data.total_praise), data.ispraise));
        mSlidingTabLayout.refreshmTabStrip(0, new TabTitle(String.valueOf(data.total_comment), false));
        mSlidingTabLayout.refreshmTabStrip(1, new TabTitle(String.valueOf(data.total_praise), data.ispraise));
    }

    private void initTabLayout() {
        L.i(TAG, "initTabLayout");
        // A new adapter and new page instances are created on every inflation, using the child
        // fragment manager.
        mAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mCommentFrag = FCCommentFrag.newInstance();
        if (mCallback != null) {
            mCommentFrag.setCallback(mCallback);
        }
        mPraiseFrag = FCPraiseFrag.newInstance();

        // Positions 0 and 1 fix the order that setCurrentTag, tabViewIds and updateTabTitles rely
        // on.
        mAdapter.addTab(new TabTitle("", false), mCommentFrag, 0);
        mAdapter.addTab(new TabTitle("", false), mPraiseFrag, 1);
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setCustomTabView(tabViewIds, R.id.tab_text_title);
        Resources resources = getResources();
        mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.fc_video_tab_line));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @OnClick({R.id.close})
    void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.close:
                // The close button behaves like the back key on the hosting activity.
                getActivity().onBackPressed();
                break;
        }
    }


    public FriendCircle getData() {
        return data;
    }



    /**
     * getItem defers to TabsAdapter, which holds the pages added through addTab.
     */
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
