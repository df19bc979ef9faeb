/*
 * Hosts a ViewPager with one FcVideoPlayerFrag page per FriendCircle entry and keeps playback on
 * the current page only. Data arrives through setData; if the pager is not built yet, mState
 * becomes -1 and initPager runs the deferred refreshPager once the adapter exists. Every page gets
 * the same mPlayerManager, so activatePage stops any playback before starting the newly selected
 * page. The adapter caches live pages by position: a non-forced refresh pushes new data into those
 * pages, while a forced refresh makes the pager rebuild them. Page changes and reaching the
 * second-to-last page are reported through mCallback.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 朋友圈视频fragment 负责ViewPager展示与滑动播放的逻辑控制
 */

public class FcVideoDetailFrag extends BaseFragment implements
        ViewPager.OnPageChangeListener, FcVideoPlayerFrag.FcVideoPlayerCallback {

    /**
     * Set by the view binding and cleared on unbind, so it is null before inflation; setData
     * checks it before refreshing.
     */
    @BindView(R.id.vp_videos) ViewPager mVpVideos;

    //播放器
    private VideoPlayerManager<MetaData> mPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        // The listener ignores item changes; the manager matters because getItem hands this one
        // instance to every page, so a single stopAnyPlayback halts whichever page is playing.
        @Override
        public void onPlayerItemChanged(MetaData metaData) {
        }
    });

    //视频列表数据
    private List<FriendCircle> mDatas;
    //要初始展示的位置
    private int mSelectPosition;
    //是否强制刷新
    private boolean mForceUpdate;
    /**
     * Null until initPager runs, which is why refreshPager may only be called once mState is 1 or
     * from inside initPager.
     */
    private FcVideoPageAdapter mAdapter;
    //页面状态: 0 未初始化, -1 初始化前已设置数据待刷新, 1 已初始化
    private int mState = 0;

    /**
     * Handed to every page as its interact callback in getItem, and told about page changes and
     * load-more points.
     */
    private FcVideoDetailCallback mCallback;

    public static FcVideoDetailFrag newInstance() {
        FcVideoDetailFrag fragment = new FcVideoDetailFrag();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_fc_video_detil;
    }

    @Override protected void onStartLoading() {

    }

    @Override protected void onPrepareLoading() {

    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        initPager();
    }

    /**
     * Order matters: the adapter must exist before the deferred refresh, and mState is set to 1
     * only afterwards, so a setData arriving later refreshes at once.
     */
    private void initPager() {
        mVpVideos.addOnPageChangeListener(this);
        mAdapter = new FcVideoPageAdapter(getFragmentManager());
        mVpVideos.setAdapter(mAdapter);
        if (mState == -1) {
            refreshPager();
        }
        mState = 1;
    }

    public FcVideoDetailCallback getCallback() {
        return mCallback;
    }

    public void setCallback(FcVideoDetailCallback callback) {
        mCallback = callback;
    }

    /**
     * 这里同上一个页面数据的传递, selectPosition 是跳转页面时的, 暂时传递, 数据暂时比较小
     * @param selectPosition
     * @param list
     */
    public void setData(List<FriendCircle> list, int selectPosition, boolean force) {
        // A null list only overwrites the fields; state and view are left alone. Called before
        // inflation, e.g. from the previous screen, it sets mState to -1 and initPager refreshes
        // later; called after, it refreshes immediately.
        mDatas = list;
        mSelectPosition = selectPosition;
        mForceUpdate = force;
        if (mDatas != null) {
            //数据源更新时的状态控制，状态为未初始化时需等待数据更新完毕后去更新UI
            if (mState < 1 || mVpVideos == null) {
                mState = -1;
            } else {
                refreshPager();
            }
        }
    }

    private void refreshPager() {
        //刷新Pager, 数据有更新, 初始化前adapter为空, 不能直接调用该方法
        mAdapter.notifyDataSetChanged();
        // Moves only to a valid, different page: with 5 items, current 0 and select 3, it moves to
        // page 3, which fires onPageSelected. With select 0 no page change happens, so the else
        // branch reports the current entry itself.
        if (mSelectPosition >= 0 && mSelectPosition != mVpVideos.getCurrentItem() && mAdapter.getCount() > mSelectPosition) {
            mVpVideos.setCurrentItem(mSelectPosition);
        } else {
            //相同界面再次提交数据需要主动去送出消息
            notifyPageChange(mVpVideos.getCurrentItem());
        }
    }

    /**
     * Acts only once data exists. Showing starts the current page; instantiateItem is used to
     * fetch that page, and the state pager adapter returns the fragment it already holds for the
     * position. Hiding stops the shared player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mDatas != null) {
            if (isVisibleToUser) {
                if (mVpVideos != null) {
                    //只要是在显示状态就play，当前页面逻辑控制的方法是否播放
                    ((FcVideoPlayerFrag)mAdapter.instantiateItem(mVpVideos, mVpVideos.getCurrentItem())).startPlayVideo();
                }
            } else {
                //停止播放
                stopPlayback();
            }
        }
    }

    /**
     * Stops the shared player so no page keeps playing while this fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The load-more check uses equality, so with 10 items it fires only on arriving at position 8,
     * not on position 9.
     */
    @Override
    public void onPageSelected(int i) {
        //开始播放
        activatePage(i);
        //获取更多数据的逻辑
        if (i + 2 == mAdapter.getCount()) {
            mCallback.onLoadMore();
        }
    }

    /**
     * Reports first, then stops whatever the shared manager is playing, then starts the selected
     * page, so the previous page's video ends before the new one begins.
     */
    private void activatePage(int i) {
        notifyPageChange(i);
        stopPlayback();
        //播放
        FcVideoPlayerFrag currFrag = (FcVideoPlayerFrag)mAdapter.instantiateItem(mVpVideos, i);
        currFrag.startPlayVideo();
    }

    /**
     * The size check skips positions past the list, e.g. after a shorter list replaced a longer
     * one.
     */
    private void notifyPageChange(int i) {
        if (mCallback != null && mDatas != null && i < mDatas.size()) {
            //notify page change
            mCallback.onVideoPageChange(mDatas.get(i));
        }
    }

    private void stopPlayback() {
        mPlayerManager.stopAnyPlayback();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Answers the page callback: true only when this fragment is visible to the user, attached,
     * shown and resumed, and the asking position is the pager's current item, so a swiped-away or
     * hidden page does not play.
     */
    @Override
    public boolean isAllowPlay(int position) {
        //判断被滑走和被隐藏状态下停止播放
        return getUserVisibleHint() && !isDetached() && isVisible() && isResumed() && mVpVideos.getCurrentItem() == position;
    }

    @Override public String getPage() {
        return null;
    }

    /**
     * Keeps a position-to-fragment map of the pages currently instantiated; notifyDataSetChanged
     * uses it to update live pages in place.
     */
    class FcVideoPageAdapter extends FragmentStatePagerAdapter {

        private ArrayMap<Integer, FcVideoPlayerFrag> mFragMaps = new ArrayMap<>(3);

        public FcVideoPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page gets its entry, its position and the current count, plus the interact
            // callback, the shared player manager and this fragment as its play-permission
            // callback.
            FcVideoPlayerFrag frag = FcVideoPlayerFrag.newInstance(mDatas.get(position), position, getCount());
            frag.setInteractCallback(mCallback);
            frag.setPlayerManager(mPlayerManager);
            frag.setPlayerCallback(FcVideoDetailFrag.this);
            return frag;
        }

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //缓存position @ fragment kv
            FcVideoPlayerFrag frag = (FcVideoPlayerFrag)super.instantiateItem(container, position);
            mFragMaps.put(position, frag);
            return frag;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the callbacks and player manager so a destroyed page keeps no references back
            // to this fragment, then forgets its position.
            FcVideoPlayerFrag frag = (FcVideoPlayerFrag)object;
            //清除缓存
            frag.setInteractCallback(null);
            frag.setPlayerManager(null);
            frag.setPlayerCallback(null);
            mFragMaps.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // A forced update skips this because getItemPosition makes every page be recreated
            // anyway.
            if (!mForceUpdate) {
                //数据更新策略，根据已打开的fragment去更新
                Set<Integer> keys = mFragMaps.keySet();
                int size = getCount();
                if (size != 0 && keys != null && !keys.isEmpty()) {
                    Iterator<Integer> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        Integer k = iterator.next();
                        FcVideoPlayerFrag frag = mFragMaps.get(k);
                        // Cached positions at or past the new size get no data: with cached keys
                        // 2, 3 and 4 and a new size of 4, pages 2 and 3 are updated and page 4 is
                        // skipped.
                        FriendCircle data = k < size ? mDatas.get(k) : null;
                        if (frag != null && data != null) {
                            // Pages not added or detached have no live view to update.
                            if (!frag.isAdded() || frag.isDetached()) {
                                continue;
                            }
                            frag.updateData(data, size);
                        }
                    }
                }
            }
        }

        /**
         * POSITION_NONE makes the pager destroy and recreate each page; the default keeps the
         * existing pages unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            //强制更新策略, 数据刷新后所有的fragment会重新创建, 否则只会更新已创建的fragment的数据
            return mForceUpdate ? POSITION_NONE : super.getItemPosition(object);
        }

    }

    /**
     * Extends the page interact callback so the same object can be handed to each page in getItem.
     */
    public interface FcVideoDetailCallback extends FcVideoPlayerFrag.FcVideoInteractCallback {

        /**
         * 当页面选择发送改变时通知
         * @param data
         */
        void onVideoPageChange(FriendCircle data);

        //当滑到倒数第二个时，继续加载下一页
        void onLoadMore();

    }

}
