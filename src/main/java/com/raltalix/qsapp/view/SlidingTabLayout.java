/*
 * Builds a horizontal row of tab views for a ViewPager's pages and keeps the open page's tab
 * marked. Call setCustomTabView before setViewPager. setViewPager inflates one tab per adapter
 * page, sets its text when the adapter is a TabsAdapter, and makes a tap open that page. As the
 * pager's page-change listener, onPageSelected selects the open tab and gives it an indicator
 * colour as its background. refreshmTabStrip later replaces one tab's text.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.adapter.TabsAdapter;
import com.raltalix.qsapp.model.TabTitle;

/**
 * A row of tabs over a ViewPager: one tab a page, each inflated from the layout given for its
 * position, its text in the given TextView; the open page's tab is selected and underlined in
 * the indicator colour. Tapping a tab opens its page.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Holds the tab layout for each position. Positions past the end reuse the last entry, so {a,
     * b} with five pages gives a, b, b, b, b.
     */
    private int[] mTabLayouts;
    private int mTextViewId;
    private int[] mIndicatorColors = {0xff33b5e5};
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCustomTabView(int[] layouts, int textViewId) {
        mTabLayouts = layouts;
        mTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Removes the old tabs first, so a second call rebuilds the row from the pager's current
     * adapter. A pager with no adapter leaves the row empty.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(mTabLayouts[Math.min(i, mTabLayouts.length - 1)], this, false);
            if (mDistributeEvenly) {
                // Width 0 with weight 1 shares the row equally among the tabs instead of sizing
                // each tab to its content.
                tab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            if (adapter instanceof TabsAdapter) {
                setTabText(tab, ((TabsAdapter) adapter).getPageTitleStatus(i));
            }
            // Copied into a final local so each click listener keeps its own tab's index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        // Marks the tab of the page that is already open, since the listener only hears later
        // changes.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Shows a new title on the tab of the position.
     */
    public void refreshmTabStrip(int position, TabTitle title) {
        // Positions with no built tab are ignored, for example before setViewPager has run.
        if (position < getChildCount()) {
            setTabText(getChildAt(position), title);
        }
    }

    private void setTabText(View tab, TabTitle title) {
        TextView text = (TextView) tab.findViewById(mTextViewId);
        // A tab without that TextView, or a null title, is left unchanged. The activated state
        // carries the title's mark.
        if (text != null && title != null) {
            text.setText(title.title);
            text.setActivated(title.isMarked);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            // Only the open tab gets a colour, chosen by its index modulo the colour count: with
            // three colours, tab 4 gets colour 1. Every other tab gets 0, a transparent
            // background.
            tab.setBackgroundColor(i == position ? mIndicatorColors[i % mIndicatorColors.length] : 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
