/*
 * Shows a three-column grid of suggested or newly found friends, paged by a
 * MoreNewFriendsPresenter that is chosen by the is_recommend argument. The presenter sends a whole
 * list or a single changed row through updateFriendListView, or asks for the empty view through
 * showNoDataView. When scrolling stops with the last item visible, the next page is requested.
 * Friend actions from AddFriendAdapter go to the presenter, and the host activity is then told
 * through CallBackValue that something changed.
 */
package com.raltalix.qsapp.friend.frag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.adapter.AddFriendAdapter;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.presenter.MoreNewFriendsPresenter;
import com.raltalix.qsapp.utils.DisplayUtils;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.util.List;

public class MoreNewFriendsFrag extends BaseFragment<MoreNewFriendsPresenter> implements AddFriendAdapter.AddFriendCallback, MoreNewFriendsPresenter.MoreNewFriendsView {

    @BindView(R.id.lvShow)
    RecyclerView mLvShow;
    @BindView(R.id.no_data)
    TextView mNoData;

    private AddFriendAdapter mAdapter;
    private GridLayoutManager mLayoutManager;


    CallBackValue callback;

    /**
     * Host activities must implement this interface, because onAttach casts the activity to it and
     * any other activity throws ClassCastException on attach.
     */
    public static interface CallBackValue
    {
        public void SendMessageValue(boolean flg);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        callback =(CallBackValue)getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;

    }

    /**
     * The flag is stored under is_recommend and read back in onInflated, so create the fragment
     * here rather than with the bare constructor, which leaves getArguments null.
     */
    public static MoreNewFriendsFrag getInstance(boolean isRecommend){
        MoreNewFriendsFrag frag = new MoreNewFriendsFrag();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_recommend",isRecommend);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // The presenter is not assigned on this line, yet mPresenter is used two lines below, so
        // it must be set by the time start() runs; the grid is configured before start() so data
        // delivered from it is laid out in three columns.
        new MoreNewFriendsPresenter(this,getArguments().getBoolean("is_recommend"));
        setUpRecyclerView();
        mPresenter.start();
    }

    private void setUpRecyclerView() {
        mLayoutManager = new GridLayoutManager(getActivity(),3);
        mLvShow.setLayoutManager(mLayoutManager);
        int spacing = DisplayUtils.dip2px(getActivity(),10);
        // Spacing of 10 dp, converted to pixels, is applied between the three columns.
        mLvShow.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        mLvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int itemCount = mLayoutManager.getItemCount();

                // 判断是否滚动到底部，是则加载更多
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter.getItemCount() > 0 && !mPresenter.isLoading() && mPresenter.isMore()){
                    // Loads the next page only when the last adapter position is visible: with 30
                    // items, findLastVisibleItemPosition must return 29.
                    if((itemCount - 1) == mLayoutManager.findLastVisibleItemPosition()){
                        mPresenter.moreData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_friends;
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
    public void showNoDataView() {
        mNoData.setVisibility(View.VISIBLE);
        mLvShow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateFriendListView(List<Friend> list, int position) {
        mLvShow.setVisibility(View.VISIBLE);
        mNoData.setVisibility(View.INVISIBLE);

        // The adapter is created on the first delivery, using the presenter's isRecommend flag,
        // and is reused for every later update.
        if(mAdapter == null){
            mAdapter = new AddFriendAdapter(mPresenter.isRecommend(),true);
            mLvShow.setAdapter(mAdapter);
            mAdapter.setListener(this);
        }

        // A negative or out-of-range position replaces the whole list, so -1 calls setData; a
        // valid position, such as 4 of 10 rows, only redraws that one row.
        if(position < 0 || position >= mAdapter.getItemCount()){
            mAdapter.setData(list);
            return;
        }

        mAdapter.notifyItemChanged(position);
    }

    /**
     * Each of the three actions hands the friend and its row to the presenter, then reports true
     * to the host activity.
     */
    @Override
    public void addFriends(Friend friend, int position) {

        mPresenter.addFriend(friend,position);
        callback.SendMessageValue(true);
    }

    @Override
    public void waitForMe(Friend friend, int position) {
        mPresenter.agreeFriendreq(friend,position);
        callback.SendMessageValue(true);
    }

    @Override
    public void changOneWayToTwoWay(Friend friend, int postion) {

        mPresenter.changOneWayToTwoWay(friend,postion);
        callback.SendMessageValue(true);
    }
}
