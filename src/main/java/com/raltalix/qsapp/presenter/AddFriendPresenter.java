/*
 * Drives the add-friend screen: start shows a loading state and fetches one combined payload of
 * invite counts, pending friend requests and recommended friends into mData, then pushes each part
 * to the view. Later user actions, such as accepting or dismissing a request, upgrading a one-way
 * friend, and adding or dismissing a recommendation, call the server. On success they edit the
 * matching Friend or list inside mData and ask the view to redraw. Those actions read mData
 * without a null check, so they assume the first load has succeeded. Share rewards are a separate
 * call that only shows a toast.
 */
package com.raltalix.qsapp.presenter;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.RecommendAndNewFriends;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AddFriendPresenter extends AbstractPresenter<AddFriendPresenter.AddFriendView> {
    /**
     * Set once by loadAddFriendView; newList and recommendList inside it are edited in place by
     * later actions.
     */
    private RecommendAndNewFriends mData;

    public AddFriendPresenter(AddFriendView view) {
        super(view);
    }

    @Override
    public void start() {
        showLoading();
        loadAddFriendView();
    }


    private void loadAddFriendView() {
        ServiceManager.userService
                .toAddFriendView()
                .enqueue(new HuluCallback<HuluResponse<RecommendAndNewFriends>>(this) {
                    @Override
                    protected void onOk(Call<HuluResponse<RecommendAndNewFriends>> call, @NonNull Response<HuluResponse<RecommendAndNewFriends>> response)
                    {
                        // Stored before the view is updated, since both refresh helpers read from
                        // mData.
                        mData = response.body().data;
                        getView().updateInviteView(getUser().myincode, mData.inviteMax, mData.alreadySum);
                        // -1 is passed instead of an item position, the same value used after
                        // removals.
                        refreshNewFriendList(-1);
                        refreshRecommendList(-1);
                        closeLoading();
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<RecommendAndNewFriends>> call, Response<HuluResponse<RecommendAndNewFriends>> response) {
                        showFailedHint(response);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<RecommendAndNewFriends>> call, Throwable t) {
                        showFailedHint(t);
                    }
                });
    }

    public void removeNewFriend(Friend friend) {
        // Action 0 sends a dismissal; on success the friend is dropped from newList rather than
        // updated.
        handleFriendRequest(friend, 0, -1);
    }

    private void refreshNewFriendList(int position) {
        // Null and empty lists both hide the section instead of showing an empty list.
        if (mData.newList == null || mData.newList.isEmpty()) {
            getView().hidenNewFriendListView();
        } else {
            getView().updateNewFriendListView(mData.newList, position);
        }
    }

    public void remvoeRecommendFriend(final Friend friend) {
        ServiceManager.userService
                .popRecommendFriend(friend.getUid())
                .enqueue(new HuluCallback<HuluResponse<Map>>(AddFriendPresenter.this) {
                    @Override
                    protected void onOk(Call<HuluResponse<Map>> call, @NonNull Response<HuluResponse<Map>> response) {
                        // Removal uses the Friend instance the view passed in, so whether it
                        // leaves the list depends on Friend equality.
                        mData.recommendList.remove(friend);
                        refreshRecommendList(-1);
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<Map>> call, Response<HuluResponse<Map>> response) {
                        showFailedHint(response);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<Map>> call, Throwable t) {
                        showFailedHint(t);
                    }
                });
    }

    private void refreshRecommendList(int position) {
        if (mData.recommendList == null || mData.recommendList.isEmpty()) {
            getView().hidenRecommendListView();
        } else {
            getView().updateRecommendListView(mData.recommendList, position);
        }
    }

    /**
     * 分享赚钱
     */
    public void shareGetMoney(SHARE_MEDIA vendor) {
        // WEIXIN maps to channel 0 and QQ to 2. Any other vendor keeps the default 0, so it is
        // sent as WEIXIN would be.
        int channel = 0;
        if (SHARE_MEDIA.WEIXIN == vendor) {
            channel = 0;
        } else if (SHARE_MEDIA.QQ == vendor) {
            channel = 2;
        }
        ServiceManager.gameService.shareGetMoney(channel).enqueue(new HuluCallback<HuluResponse<NyedData>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
                showToast(response.body().data.text);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                // Shows the server's errmsg from the body of a reply that was not ok.
                showToast(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {

            }
        });
    }

    public void agreeFriendreq(Friend friend, int position) {
        handleFriendRequest(friend, 1, position);
    }

    /**
     * action 1 accepts the request and any other value is treated as a dismissal; position is
     * forwarded to the view refresh.
     */
    private void handleFriendRequest(final Friend friend, final int action, final int position) {
        FriendDataSource.getInstance().agreefriendreq(friend.getUid(), action, new HuluDataSourceCallback<Friend>(this) {

            @Override
            protected void onSafeSuccess(Friend result) {
                applyFriendRequestResult(result);
            }

            protected void applyFriendRequestResult(Friend result) {
                // Accepting keeps the entry and copies the server's status onto it so the row can
                // redraw. For example, agreeFriendreq(friend, 3) updates friend.status and
                // refreshes with position 3.
                if (action == 1) {
                    friend.status = result.status;
                } else {
                    mData.newList.remove(friend);
                }
                refreshNewFriendList(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    public void changOneWayToTwoWay(Friend friend, int position) {

        // Sends 1 as the second argument, and on success sets status to 4 locally without reading
        // the result.
        FriendDataSource.getInstance().changOneWayToTwoWay(friend.getUid(), 1, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object o) {
                friend.status = 4;
                refreshNewFriendList(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    public void addFriend(final Friend friend, final int position) {

        FriendDataSource.getInstance().addfriend(friend.getUid(), new HuluDataSourceCallback<ItemData<Friend>>() {
            @Override
            protected void onSafeSuccess(ItemData<Friend> itemData) {
                applyAddFriendResult(itemData);
            }

            protected void applyAddFriendResult(ItemData<Friend> data) {
                // status here is the field inherited from CommonData on the returned ItemData. It
                // is copied onto the recommended friend before its row at position is redrawn.
                friend.status = data.status;
                refreshRecommendList(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    public interface AddFriendView extends PresenterView<AddFriendPresenter> {
        void updateInviteView(String incode, int maxInviteSum, int alreadySum);

        void updateNewFriendListView(List newfriends, int position);

        void hidenNewFriendListView();

        void updateRecommendListView(List recommendFriends, int postion);

        void hidenRecommendListView();
    }
}
