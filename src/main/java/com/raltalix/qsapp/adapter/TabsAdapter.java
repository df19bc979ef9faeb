/*
 * A FragmentPagerAdapter that keys fragments by a caller-chosen tab number. Tab order is kept in
 * mTabNums, and titles are kept in a SimpleArrayMap keyed by the same numbers. addTab stores the
 * title, fragment and order, then notifies the pager. getItem turns a page position into a tab
 * number and then into its fragment. The adapter also listens for page changes and records the
 * selected position.
 */
package com.raltalix.qsapp.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;

import com.raltalix.qsapp.model.TabTitle;
import com.raltalix.qsapp.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String TAG = TabsAdapter.class.getSimpleName();
    /**
     * Keyed by tab number; getCount returns its size.
     */
    private final HashMap<Integer, Fragment> mFragments = new HashMap<>(5);

    // tab ids in the order the tabs were added
    private final ArrayList<Integer> mTabNums = new ArrayList<>(5);
    private FragmentChangeListener changeListener;
    private int currentTabPosition;

    /**
     * SimpleArrayMap orders entries by key hash, which for an Integer is the number itself. So the
     * index used by setPageTitle and getPageTitleStatus is the tab number's rank, not the order in
     * which tabs were added. For example, tabs added as 2 then 0 put tab 0 at index 0.
     */
    private final SimpleArrayMap<Integer, TabTitle> mTabTitles = new SimpleArrayMap<Integer, TabTitle>();

    @SuppressLint("UseSparseArrays")
    public TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(TabTitle tabTitle,Fragment fragment, int tabNum) {
        mTabTitles.put(tabNum, tabTitle);
        mFragments.put(tabNum, fragment);
        mTabNums.add(tabNum);
        // Here the field gets a tab number, while onPageSelected stores a page position in it.
        currentTabPosition = tabNum;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no fragment was added under that number.
     */
    public Fragment getTabFragment(int tabNum) {
        if (mFragments.containsKey(tabNum)) {
            return mFragments.get(tabNum);
        }
        return  null;

    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    public void setPageTitle(int index, TabTitle title) {
        L.i(TAG, "setPageTitle,Title=" + title);
        // Replaces the title at that index, which must be below the map's size.
        mTabTitles.setValueAt(index, title);
        L.i(TAG, "setPageTitle,set'sTitle=" + mTabTitles.valueAt(index));
    }

    public TabTitle getPageTitleStatus(int index) {
        L.i(TAG, "getPageTitleStatus,Title=" + mTabTitles.valueAt(index));
        return mTabTitles.valueAt(index);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page position to tab number via mTabNums, then tab number to fragment.
        return mFragments.get(mTabNums.get(position));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        L.d(TAG, "onPageSelected--position--" + position);
        currentTabPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    public interface FragmentChangeListener {
        void onFragmentChanged(int position);
    }
}
