/*
 * Shows the recommended videos passed in the launching intent as horizontally swipeable pages,
 * with one player fragment per video, and opens on the position the intent gives. When a page is
 * selected, the shared single-player manager stops whatever is playing and that page's fragment is
 * told to start. When a video finishes, the adapter moves to the next page, or closes the activity
 * after the last one. Every fragment gets the same player manager, which is stopped on pause and
 * reset on destroy. Every call to finish() posts the pager's current page index on the default
 * event bus.
 */
package com.raltalix.qsapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.fragment.RecommendVideoPlayerFrag;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.view.FcDetailLayout;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐视频播放模式
 */
public class FcRecommendVideoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FcDetailLayout.OnRefreshListener {
    @BindView(R.id.vp_players)
    ViewPager mVpPlayers;
    @BindView(R.id.root_view)
    FcDetailLayout mRootView;

    private RecommendVideoPagerAdapter mAdapter;
    private int mSelectedPosition;
    private List<RecommendVideo> mVideos;
    /**
     * One manager is shared by all pages, so starting a video on a new page can stop the one on
     * the previous page; the item-change callback does nothing.
     */
    private VideoPlayerManager<MetaData> mPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_video_details);
        // Defaults to the first page when the extra is absent.
        mSelectedPosition = getIntent().getIntExtra("key_selected_num", 0);
        mVideos = getIntent().getParcelableArrayListExtra("key_recommend_list");
        // Without the list there is nothing to page through, so the activity closes before any
        // views are wired.
        if (mVideos == null) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        mRootView.setOnRefreshListener(this);
        //设置下拉大小
        mRootView.setDistanceToTriggerSync(180);

        mVpPlayers.addOnPageChangeListener(this);
        mAdapter = new RecommendVideoPagerAdapter(this.getSupportFragmentManager());
        mVpPlayers.setAdapter(mAdapter);
        // Passing false for smooth scrolling makes the pager open directly on the chosen video
        // instead of animating through the earlier pages.
        mVpPlayers.setCurrentItem(mSelectedPosition, false);
    }

    @Override
    public void onRefresh() {
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each newly selected page starts its own video; startPlayback stops the previous one
        // first.
        startPlayback(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        // Posted before super.finish() so listeners receive the last page the user viewed; for
        // example, after swiping from page 2 to page 5, the index 5 is sent.
        postSelectedPosition();

        super.finish();
    }

    private void postSelectedPosition() {
        EventBus.getDefault().post(new CommonEvent<>("event_selected_position", mVpPlayers.getCurrentItem()));
    }


    private void startPlayback(int position) {
        // Stopping first means only one video plays at a time; instantiateItem returns the
        // fragment already held for that position when there is one, so the started fragment is
        // the one on that page.
        mPlayerManager.stopAnyPlayback();
        final RecommendVideoPlayerFrag fragment = (RecommendVideoPlayerFrag) mAdapter.instantiateItem(mVpPlayers, position);
        fragment.startPlayVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        mPlayerManager.stopAnyPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerManager.resetMediaPlayer();
    }

    /**
     * Creates a player fragment per video and also serves as each fragment's callback for playback
     * completion and play permission.
     */
    class RecommendVideoPagerAdapter extends FragmentStatePagerAdapter implements RecommendVideoPlayerFrag.RecommendVideoCallback {

        public RecommendVideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its video and index, the shared manager and this adapter as its
            // callback; that same index comes back in onPlayFinish and isAllowPlay.
            RecommendVideoPlayerFrag fragment = RecommendVideoPlayerFrag.newInstance(mVideos.get(position), position);
            fragment.initPlayerManager(mPlayerManager);
            fragment.setCallback(this);

            return fragment;
        }

        @Override
        public int getCount() {
            // There are zero pages when the list is null.
            return mVideos == null ? 0 : mVideos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Before the fragment is released, its callback and player manager are cleared, so a
         * removed page can no longer move the pager or use the shared player.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((RecommendVideoPlayerFrag) object).setCallback(null);
            ((RecommendVideoPlayerFrag) object).initPlayerManager(null);

            super.destroyItem(container, position, object);
        }

        @Override
        public void onPlayFinish(int currPosition) {
            // With 3 videos, finishing at 1 moves to 2; finishing at 2 gives 3 >= 3 and closes the
            // activity, which also posts the final index.
            int nextPosition = currPosition + 1;
            if (nextPosition >= getCount()) {
                FcRecommendVideoDetailActivity.this.finish();
                return;
            }
            // Changing the page fires onPageSelected, which starts the next video.
            mVpPlayers.setCurrentItem(nextPosition, false);
        }

        @Override
        public boolean isAllowPlay(int currPosition) {
            // A fragment may play only while its page is the current one and the activity is
            // neither finishing nor destroyed, so a late call from an off-screen page cannot start
            // playback.
            return mVpPlayers.getCurrentItem() == currPosition && !FcRecommendVideoDetailActivity.this.isFinishing() && !FcRecommendVideoDetailActivity.this.isDestroyed();
        }
    }

}
