/*
 * Singleton that serves friend and group data, reading the local database through dbManager()
 * first where a getter keeps a cached copy, and otherwise fetching through userService() or
 * groupService() and writing the results back. Paged lists are loaded by recursive page requests
 * that append to one shared list, report it, and then hand it to enqueue for saving.
 * getGroupsAndFriendsForNet starts the friend and group fetches together and joins them with
 * shared flags, and a failure in either one marks their shared caller as cancelled. Changes such
 * as add, delete, block and remark report the server reply first and then update the stored
 * friend.
 */
package com.raltalix.qsapp.datasource;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.raltalix.qsapp.datasource.base.BaseDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.ReCommendFriend;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.SafeCaller;

public class FriendDataSource extends BaseDataSource {

    /**
     * The holder class creates INSTANCE on first use; the synchronized keyword only makes calls to
     * this getter take turns.
     */
    public static synchronized FriendDataSource getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static FriendDataSource INSTANCE = new FriendDataSource();
    }

    private FriendDataSource() {
    }


    /**
     * Cache-first: a stored group is passed to onSuccess at once on the calling thread; only when
     * the database returns null does the network path answer, and it does so later.
     */
    public void getGroupBaseInfo(String gid, HuluDataSourceCallback<MyGroup> callback) {
        MyGroup mygroup = dbManager().getGroupByID(gid);
        if (mygroup != null) {
            callback.onSuccess(mygroup);
        } else {
            queryGroupBaseInfoFromNet(gid, callback);
        }
    }

    /**
     * 更新群详情数据
     */
    public void updateGroupBaseInfo(String gid, HuluDataSourceCallback<MyGroup> callback) {
        // Skips the database entirely; the network path then overwrites the stored row when it
        // succeeds.
        queryGroupBaseInfoFromNet(gid, callback);
    }


    /**
     * 从 网络 中拉去群详情
     */
    public void queryGroupBaseInfoFromNet(String gid, HuluDataSourceCallback<MyGroup> callback) {
        // No caller is passed; success and failure both reach the callback when one is given.
        groupService().lookbasegroupinfo(gid).enqueue(new HuluCallback<HuluResponse<MyGroup>>() {

            @Override
            protected void onOk(Call<HuluResponse<MyGroup>> call, @NonNull Response<HuluResponse<MyGroup>> response) {
                // The group is saved before the callback runs, so code started from onSuccess
                // already finds the new row. The save happens even when callback is null. Example:
                // getGroupBaseInfo(gid, cb) with no stored row goes to lookbasegroupinfo, then
                // saveOrUpdateGroup, then cb.onSuccess.
                dbManager().saveOrUpdateGroup(response.body().data);
                if (callback != null) {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<MyGroup>> call, Response<HuluResponse<MyGroup>> response) {
                if (callback != null) {
                    callback.onFaile(buildError(response.body()));
                }
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<MyGroup>> call, Throwable t) {
                if (callback != null) {
                    callback.onFaile(buildError(t));
                }
            }
        });
    }

    public void getGroupsAndFriends(HuluDataSourceCallback<Pair<List<MyGroup>, List<Friend>>> callback) {
        // Only the friend list decides the source: if friends are cached, groups are read from the
        // database too, even if none are stored. No cached friend counts as not cached.
        List<Friend> friends = dbManager().getMyFriends();
        // isNull is inherited from BaseDataSource; a null list and an empty list are both sent to
        // the network.
        if (isNull(friends) || friends.isEmpty()) {
            getGroupsAndFriendsForNet(callback);
        } else {
            callback.onSuccess(new Pair<>(dbManager().getMyGroups(), friends));
        }
    }

    public void getGroupsAndFriendsForNet(HuluDataSourceCallback<Pair<List<MyGroup>, List<Friend>>> callback) {
        // Each pair of flag and list belongs to one half of the join: the flag records that the
        // half has arrived, and the list holds its items. hasFaiLe records that either half
        // failed.
        final AtomicBoolean loadGroups = new AtomicBoolean(false);
        final List<MyGroup> myGroupList = new ArrayList<>();
        final AtomicBoolean loadFriends = new AtomicBoolean(false);
        final List<Friend> myFriendList = new ArrayList<>();
        final AtomicBoolean hasFaiLe = new AtomicBoolean(false);
        // Both inner callbacks are built with this caller. Its isCancel turns true as soon as
        // hasFaiLe is set, so once one fetch fails, the other fetch sees the caller as cancelled.
        final SafeCaller tempCaller = new SafeCaller() {

            @Override
            public boolean isCancel() {
                return callback.isCancel() || hasFaiLe.get();
            }
        };
        getMyFriendListForNet(new HuluDataSourceCallback<List<Friend>>(tempCaller) {
            @Override
            protected void onSafeSuccess(List<Friend> rsp) {
                // The flag is set before notifyIfBothLoaded, so whichever half finishes second
                // sees both flags true. Example: friends arrive first, with loadFriends true and
                // loadGroups false, and nothing is sent; then groups arrive, both flags are true,
                // and onSuccess fires once with both lists.
                loadFriends.set(true);
                // A null reply still counts as loaded; it just adds no items.
                if (null != rsp)
                    myFriendList.addAll(rsp);
                notifyIfBothLoaded(myFriendList, loadFriends.get(), myGroupList, loadGroups.get(), callback);
            }

            @Override
            protected void onSafeFaile(DataSourceError errorInfo) {
                hasFaiLe.set(true);
                // The outer callback gets this error directly, and the flag set just before makes
                // tempCaller report cancelled to the group fetch.
                callback.onFaile(errorInfo);
            }
        });
        getGroupListForNet(new HuluDataSourceCallback<List<MyGroup>>(tempCaller) {
            @Override
            protected void onSafeSuccess(List<MyGroup> rsp) {
                loadGroups.set(true);
                if (null != rsp)
                    myGroupList.addAll(rsp);
                notifyIfBothLoaded(myFriendList, loadFriends.get(), myGroupList, loadGroups.get(), callback);
            }

            @Override
            protected void onSafeFaile(DataSourceError errorInfo) {
                hasFaiLe.set(true);
                callback.onFaile(errorInfo);
            }
        });

    }

    /**
     * Sends the outer success only when both flags are true. The flags are passed in as values the
     * caller has just read, not as the AtomicBooleans themselves.
     */
    private void notifyIfBothLoaded(List<Friend> myFriendList,
                                    boolean loadFriends,
                                    List<MyGroup> myGroupList,
                                    boolean loadGroups,
                                    HuluDataSourceCallback<Pair<List<MyGroup>, List<Friend>>> callback) {
        if (loadFriends && loadGroups) {
            callback.onSuccess(new Pair<>(myGroupList, myFriendList));
        }

    }

    /**
     * Same rule as getGroupsAndFriends: a stored list that is empty counts as missing and goes to
     * the network.
     */
    public void getMyFriendList(HuluDataSourceCallback<List<Friend>> callback) {
        List<Friend> friends = dbManager().getMyFriends();
        if (friends == null || friends.isEmpty()) {
            getMyFriendListForNet(callback);
        } else {
            callback.onSuccess(friends);
        }
    }

    /**
     * Paging starts at 0 with a fresh list that every page appends to until the last page reports
     * it.
     */
    public void getMyFriendListForNet(HuluDataSourceCallback<List<Friend>> callback) {
        List<Friend> friends = new ArrayList<>();
        fetchFriendPage(0, callback, friends);
    }

    /**
     * Recursive: each reply appends its items, and if ismore is set it requests the next page
     * using the reply's lastindex as the page argument, not a counter plus one. Example: page 0
     * returns 20 friends with ismore true and lastindex 20, so page 20 is requested; that page
     * returns 5 with ismore false, so onSuccess gets all 25 and they are saved.
     */
    private void fetchFriendPage(final int page, final HuluDataSourceCallback<List<Friend>> callback, final
    List<Friend> friends) {
        userService().myFriendListPage(page).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                // An error on any page ends the whole fetch, and the friends collected from
                // earlier pages are not reported.
                callback.onFaile(new DataSourceError<>(response.body().errno, response.body().errmsg));
            }

            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                CommonData data = response.body().data;
                if (data.normalitems != null) {
                    friends.addAll(data.normalitems);
                }
                if (data.ismore) {
                    fetchFriendPage(data.lastindex, callback, friends);
                } else {
                    // The callback gets the list before saveFriends hands the write to enqueue, so
                    // the database may still hold the old list when onSuccess runs.
                    callback.onSuccess(friends);
                    saveFriends(friends);

                }
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                callback.onFaile(new DataSourceError<>(t));
            }
        });
    }

    /**
     * Groups are paged the same way as friends, but through mySaveGroupList, whose reply nests a
     * second Data that holds the groups in items.
     */
    public void getGroupListForNet(HuluDataSourceCallback<List<MyGroup>> callback) {
        List<MyGroup> groups = new ArrayList<>();
        fetchGroupPage(0, callback, groups);
    }


    private void fetchGroupPage(final int page, final HuluDataSourceCallback<List<MyGroup>> callback, final
    List<MyGroup> groups) {
        userService().mySaveGroupList(page).enqueue(new HuluCallback<Data<Data<Object, List<MyGroup>>, Object>>() {
            @Override
            protected void onNotOk(Call<Data<Data<Object, List<MyGroup>>, Object>> call, Response<Data<Data<Object
                    , List<MyGroup>>, Object>> response) {
                callback.onFaile(new DataSourceError<>(response.body().errno, response.body().errmsg));
            }

            @Override
            protected void onOk(Call<Data<Data<Object, List<MyGroup>>, Object>> call, Response<Data<Data<Object,
                    List<MyGroup>>, Object>> response) {
                Data<Object, List<MyGroup>> data = response.body().data;
                if (data.items != null) {
                    groups.addAll(data.items);
                }
                if (data.ismore) {
                    // As with friends, the next request uses lastindex from the reply as its page
                    // argument.
                    fetchGroupPage(data.lastindex, callback, groups);
                } else {
                    callback.onSuccess(groups);
                    saveGroups(groups);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data<Object, List<MyGroup>>, Object>> call, Throwable t) {
                callback.onFaile(new DataSourceError<>(t));
            }
        });
    }

    /**
     * Each group in the list gets setIssave(true) before it is saved, so every group stored from
     * this list carries that flag.
     */
    private void saveGroups(List<MyGroup> groups) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (groups != null && !groups.isEmpty()) {
                    for (MyGroup group : groups) {
                        group.setIssave(true);
                        dbManager().saveOrUpdateGroup(group);
                    }
                }
            }
        });

    }

    private void saveFriends(List<Friend> friends) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // A null or empty list does nothing; nothing is removed, so friends stored earlier
                // but missing from the new list stay in the database.
                if (friends != null && !friends.isEmpty()) {
                    for (Friend item : friends) {
                        dbManager();
                        DbManager2.getInstance().insertFriend(item);
                    }
                }
            }
        });
    }

    public void updateGroupInfo() {

    }

    /**
     * The reply is reported to the callback before anything is stored, whatever its status.
     */
    public void addfriend(final String fuid, final HuluDataSourceCallback<ItemData<Friend>> callback) {
        userService().addFriend(fuid).enqueue(new HuluCallback<HuluResponse<ItemData<Friend>>>() {
            @Override
            protected void onOk(Call<HuluResponse<ItemData<Friend>>> call, @NonNull Response<HuluResponse<ItemData<Friend>>> response) {
                ItemData<Friend> data = response.body().data;
                callback.onSuccess(data);
                //在此过程中，如果请求添加对方，对方已经同意，回传的结果中会携带items
                // 如果对方未同意，则需要更新一下朋友关系
                if (data.status == 4 || data.status == 7 || data
                        .status == 6) {
                    // For status 4, 6 or 7, a friend carried in items is stored directly.
                    // Otherwise the friend is fetched with a null callback, which
                    // getFriendInfoForNet accepts and which only stores the result. Any other
                    // status leaves the database unchanged.
                    if (data.items != null) {
                        dbManager().insertFriend(data.items);
                    } else {
                        getFriendInfoForNet(fuid, null);
                    }

                }
            }


            @Override
            protected void onNotOk(Call<HuluResponse<ItemData<Friend>>> call, Response<HuluResponse<ItemData<Friend>>> response) {
                callback.onFaile(new DataSourceError(response.body().errno, response.body().errmsg));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<ItemData<Friend>>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });

    }

    /**
     * Unlike addfriend, the friend returned here is stored whatever the reply status is, right
     * after it is reported.
     */
    public void addFriendFoScanQr(String fuid, final HuluDataSourceCallback<Friend> callback) {

        userService().scanQrAddFriend(fuid).enqueue(new HuluCallback<HuluResponse<ItemData<Friend>>>() {
            @Override
            protected void onOk(Call<HuluResponse<ItemData<Friend>>> call, @NonNull Response<HuluResponse<ItemData<Friend>>> response) {
                ItemData<Friend> data = response.body().data;
                Friend friend = data.items;
                callback.onSuccess(friend);
                dbManager().insertFriend(friend);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<ItemData<Friend>>> call, Response<HuluResponse<ItemData<Friend>>> response) {
                // This error is built from the whole Response, whereas most other paths here read
                // errno and errmsg from the body.
                callback.onFaile(new DataSourceError(response));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<ItemData<Friend>>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });

    }

    /**
     * Cache-first: a null from the database is the only case that reaches the network.
     */
    public void getFriendInfo(String fuid, HuluDataSourceCallback<Friend> callback) {
        Friend friend = getFriendInfoForDB(fuid);
        if (friend == null) {
            getFriendInfoForNet(fuid, callback);
        } else {
            callback.onSuccess(friend);
        }
    }

    /**
     * 获取朋友信息
     */
    public Friend getFriendInfoForDB(String fuid) {
        return dbManager().getFriendByID(fuid);
    }

    /**
     * 获取朋友的信息
     */
    public void getFriendInfoForNet(String fuid, final HuluDataSourceCallback<Friend> callback) {
        userService().getFriendInfo(fuid).enqueue(new HuluCallback<HuluResponse<Friend>>() {
            @Override
            protected void onOk(Call<HuluResponse<Friend>> call, @NonNull Response<HuluResponse<Friend>> response) {
                // The friend is stored before the callback check, so it is saved even when the
                // callback is null or cancelled.
                Friend friend = response.body().data;
                dbManager().insertFriend(friend);
                // A null callback is allowed; addfriend and changOneWayToTwoWay pass null to
                // refresh only the database.
                if (callback != null && !callback.isCancel()) {
                    callback.onSuccess(response.body().data);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<Friend>> call, Response<HuluResponse<Friend>> response) {
                if (callback != null && !callback.isCancel()) {
                    callback.onFaile(new DataSourceError(response.body().errno, response.body().errmsg));
                }
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<Friend>> call, Throwable t) {
                if (callback != null && !callback.isCancel()) {
                    callback.onFaile(buildError(t));
                }
            }
        });
    }


    /**
     * 推荐朋友
     */
    public void getRecommendFriends(HuluDataSourceCallback<List<ReCommendFriend>> callback) {

        // The callback's caller goes to HuluCallback, and the success payload is the recommendList
        // field of the CommonData reply.
        userService().getRecommendFriend().enqueue(new HuluCallback<HuluResponse<CommonData>>(callback.getCaller()) {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>>
                    response) {
                callback.onSuccess(response.body().data.recommendList);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    public void popRecommendFriend(String fuid, HuluDataSourceCallback callback) {
        execute(userService().popRecommendFriend(fuid), callback);
    }

    /**
     * 添加朋友的时候，提取被加好友的列表
     */
    public void getReqAddList(HuluDataSourceCallback<List<Friend>> callback) {
        execute(userService().reqAddList(), false, callback);
    }


    /**
     * 同意/拒绝加好友
     */
    public void agreefriendreq(String fuid, int status, HuluDataSourceCallback<Friend> callback) {
        // Whatever status was sent, the friend returned in the reply is stored after it is
        // reported.
        userService().dealaddfriendreq(fuid, status).enqueue(new HuluCallback<HuluResponse<Friend>>(callback
                .getCaller()) {
            @Override
            protected void onOk(Call<HuluResponse<Friend>> call, @NonNull Response<HuluResponse<Friend>>
                    response) {
                callback.onSuccess(response.body().data);
                dbManager().insertFriend(response.body().data);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<Friend>> call, Response<HuluResponse<Friend>> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<Friend>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    /**
     * 单向加好友变成双向
     */
    public void changOneWayToTwoWay(final String fuid, int status, HuluDataSourceCallback callback) {
        // After success the friend is fetched again with a null callback, so only the stored copy
        // is refreshed and the caller is not called a second time.
        userService().changOneWayToTwoWayV2(fuid, status).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>>
                    response) {
                callback.onSuccess(response.body().data);
                getFriendInfoForNet(fuid, null);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    /**
     * 搜索用户
     */
    public void searchuser(String key, HuluDataSourceCallback<Friend> callback) {
        execute(userService().searchUser(key), callback);
    }

    /**
     * 删除好友
     */
    public void delFriend(final String uid, HuluDataSourceCallback callback) {
        userService().delFriend(uid).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>>
                    response) {
                callback.onSuccess(response.body().data);
                // Sets the stored friend to status 1 through updateFriendStatus, after the
                // callback has already had the reply.
                updateFriendStatus(uid, 1);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    /**
     * 把好友加入黑名单
     */
    public void blockfriend(final String uid, HuluDataSourceCallback callback) {
        userService().blockfriend(uid).enqueue(new HuluCallback<HuluResponse>() {
            @Override
            protected void onOk(Call<HuluResponse> call, @NonNull Response<HuluResponse> response) {
                callback.onSuccess(response.body().data);
                // Sets the stored friend to status 6 in the same way as delFriend.
                updateFriendStatus(uid, 6);
            }

            @Override
            protected void onNotOk(Call<HuluResponse> call, Response<HuluResponse> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    /**
     * 解除黑名单
     */
    public void unBlockfriend(final String uid, final HuluDataSourceCallback callback) {
        userService().remblock(uid).enqueue(new HuluCallback<HuluResponse>() {
            @Override
            protected void onOk(Call<HuluResponse> call, @NonNull Response<HuluResponse> response) {
                // Success is reported only after the friend is re-fetched. If that fetch fails,
                // its error is passed to the callback.
                getFriendInfoForNet(uid, new HuluDataSourceCallback<Friend>() {
                    @Override
                    protected void onSafeSuccess(Friend rsp) {
                        // getFriendInfoForNet has already stored this friend before calling back,
                        // so this insert writes the same data a second time.
                        dbManager().insertFriend(rsp);
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    protected void onSafeFaile(DataSourceError errorInfo) {
                        if (callback != null) {
                            callback.onFaile(errorInfo);
                        }
                    }
                });
            }

            @Override
            protected void onNotOk(Call<HuluResponse> call, Response<HuluResponse> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });

    }

    /**
     * 更新好友状态
     */
    public void updateFriendStatus(final String uid, final int status) {
        // Goes through getFriendInfo, so a stored row is used when there is one; otherwise the
        // network fetch runs and stores the friend first. Failures are ignored.
        getFriendInfo(uid, new HuluDataSourceCallback<Friend>() {
            @Override
            protected void onSafeSuccess(Friend rsp) {
                // Writes only when the status changes, and isnewfriend becomes 1 only for status
                // 4. Example: a stored friend with status 4 after delFriend passes status 1; since
                // 1 is not 4, isnewfriend becomes 0, status becomes 1, and the row is written.
                if (status != rsp.status) {
                    rsp.isnewfriend = status == 4 ? 1 : 0;
                    rsp.status = status;
                    dbManager().insertFriend(rsp);
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError errorInfo) {
            }
        });
    }

    public void setRemark(final String uid, final String remark, final HuluDataSourceCallback callback) {
        userService().setFriendRemark(uid, remark).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>>
                    response) {
                callback.onSuccess(response.body().data);
                // The stored remark changes only after the server accepts it and the callback has
                // been told; a failed request leaves the database alone.
                dbManager().updateFriend(remark, uid);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }
}
