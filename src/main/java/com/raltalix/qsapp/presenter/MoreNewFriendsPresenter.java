/*
 * Pages through a server list of friends, which is either the recommendation list or the
 * add-request list depending on the constructor flag. Each page is added to mFriends, and the view
 * shows either the list or a no-data view. mPage, mIsMore and mIsLoading carry the paging state:
 * start() resets them, moreData() advances them, and failures roll the page back. The accept,
 * one-way-to-two-way and add actions update one friend's status in place and refresh that item's
 * position.
 */
package com.raltalix.qsapp.presenter;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MoreNewFriendsPresenter extends AbstractPresenter<MoreNewFriendsPresenter.MoreNewFriendsView> {

    public interface MoreNewFriendsView extends PresenterView<MoreNewFriendsPresenter> {
        void showNoDataView();
        void updateFriendListView(List<Friend> friendList, int position);
    }

    private List<Friend> mFriends;
    /**
     * One-based page number of the most recently requested page.
     */
    private int mPage = 1;
    /**
     * mIsMore mirrors the server's ismore flag. mIsLoading is true while a page request is
     * outstanding. mIsRecommend is fixed at construction and chooses the list requested.
     */
    private boolean mIsMore, mIsLoading, mIsRecommend;

    public MoreNewFriendsPresenter(MoreNewFriendsView view, boolean isRecommend) {
        super(view);
        mIsRecommend = isRecommend;
    }

    @Override
    public void start() {
        showLoading();
        mFriends = new ArrayList<>();
        mPage = 1;
        mIsMore = false;
        loadFriends();
    }

    private void loadFriends() {
        mIsLoading = true;
        // The flag picks which list name is sent to the server, and mPage picks the page.
        ServiceManager.userService.moreFriendList(isRecommend()? "moreRecommendList" : "moreReqAddList", mPage).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>> response) {
                closeLoading();
                List<Friend> friends = response.body().data.itemList;
                mIsMore = response.body().data.ismore;
                // Page 1 replaces the list and later pages append. For example, 10 items on page 1
                // followed by 10 on page 2 gives 20.
                if (mPage == 1) {
                    mFriends.clear();
                }

                if (friends != null && !friends.isEmpty()) {
                    mFriends.addAll(friends);
                }

                // Passes -1 rather than an item position, unlike the action callbacks.
                refreshList(-1);
                mIsLoading = false;
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                showFailedHint(response);
                // Page 1 is never stepped back. If page 3 fails, mPage returns to 2, so the next
                // moreData requests page 3 again.
                if (mPage > 1) {
                    mPage -= 1;
                }
                mIsLoading = false;
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                showFailedHint(t);
                if (mPage > 1) {
                    mPage -= 1;
                }
                mIsLoading = false;
            }
        });
    }

    /**
     * An empty list shows the no-data view on any page.
     */
    private void refreshList(int position) {
        if (mFriends.isEmpty()) {
            getView().showNoDataView();
        } else {
            getView().updateFriendListView(mFriends, position);
        }
    }

    /**
     * moreData does not check these flags itself, so callers read isLoading and isMore before
     * paging.
     */
    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isMore() {
        return mIsMore;
    }

    public void moreData() {
        // The page advances before the request and steps back if that request fails.
        mPage += 1;
        loadFriends();
    }

    public void agreeFriendreq(final Friend friend, final int position) {
        // Acceptance always sends operation code 1.
        agreeRequest(friend, 1, position);
    }

    private void agreeRequest(final Friend friend, final int operation, final int position) {
        FriendDataSource.getInstance().agreefriendreq(friend.getUid(), operation, new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object data) {
                applyFriendStatus((Friend) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }

            protected void applyFriendStatus(Friend result) {
                // Copies the server's status onto the instance already held in mFriends, so the
                // list shows the change without a reload.
                friend.status = result.status;
                refreshList(position);
            }
        });
    }

    public void changOneWayToTwoWay(final Friend friend, final int position) {
        FriendDataSource.getInstance().changOneWayToTwoWay(friend.getUid(), 1, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                // The status is set to 4 locally, whatever data the server returns.
                friend.status = 4;
                refreshList(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    public void addFriend(final Friend friend, final int position) {
        FriendDataSource.getInstance().addfriend(friend.getUid(), new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                applyFriendStatus((ItemData<Friend>) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }

            protected void applyFriendStatus(ItemData<Friend> result) {
                // The response is cast to ItemData<Friend>, and its status field is copied onto
                // the listed friend.
                friend.status = result.status;
                refreshList(position);
            }
        });
    }

    public boolean isRecommend() {
        return mIsRecommend;
    }
}
