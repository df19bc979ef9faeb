/*
 * Backs the create-group screen: start loads the user's friends, groups them into a name-sorted
 * map for the list view, and preselects mSelectUid if that friend is present. The view then adds
 * and removes members through addGroupMember and remoeGroupMember, which flag each Friend with ex
 * and keep mGroupMembers in step. createGroup turns the selection into either a one-to-one chat or
 * a server group request. A created group is saved to the local member table and registered with
 * the IM layer. searchFriend filters the flat mAllFriend list rather than the grouped map.
 */
package com.raltalix.qsapp.presenter;

import android.text.TextUtils;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.api.task.GroupTask;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.convertor.GMemberConvertor;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.utils.ListConvertToMapBySort;
import com.raltalix.qsapp.utils.NameComparator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class CreateGroupPresenter extends AbstractPresenter<CreateGroupPresenter.CreateGroupView> {
    /**
     * Maps each section key to its friends in the order the converter returns them; the
     * LinkedHashMap keeps that order for the view.
     */
    private Map<String, List<Friend>> mDatas;
    /**
     * Created on the first addGroupMember, so it stays null until something is selected; readers
     * check for null.
     */
    private List<Friend> mGroupMembers;
    /**
     * Uid to preselect once the friend list arrives; it must be set before the load completes to
     * take effect.
     */
    private String mSelectUid;
    private List<Friend> mAllFriend;

    public CreateGroupPresenter(CreateGroupView view) {
        super(view);
    }

    @Override
    public void start() {
        // Recreated on every start, before the async load that fills it.
        mDatas = new LinkedHashMap<>();
        loadFriendList();
    }

    public void setSelectUid(String mSelectUid) {
        this.mSelectUid = mSelectUid;
    }

    private void loadFriendList() {
        FriendDataSource.getInstance().getMyFriendList(new HuluDataSourceCallback<List<Friend>>(this) {
            @Override
            protected void onSafeSuccess(List<Friend> friendList) {
                onFriendsLoaded(friendList);
            }

            protected void onFriendsLoaded(List<Friend> friendList) {
                buildFriendMap(friendList);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast("加载失败");
            }
        });
    }


    private void buildFriendMap(List<Friend> datas) {
        // Stored even when null or empty. searchFriend returns no results while it is null.
        mAllFriend=datas;
        mDatas.clear();
        if (datas != null && !datas.isEmpty()) {
            ListConvertToMapBySort<Friend> listConverter = new ListConvertToMapBySort<Friend>(new NameComparator.NameCompartorCall<Friend>() {
                @Override
                public String getName(Friend userData) {
                    return getDisplayNameOf(userData);
                }

                public String getDisplayNameOf(Friend userData) {
                    String displayName;
                    displayName = userData.getDisplayName();
                    return displayName;
                }
            });
            mDatas.putAll(listConverter.conver((List<Friend>) datas));
            // Runs after mDatas is filled and before the view draws it, so the preselected friend
            // shows as selected.
            restoreSelectedFriend();
            getView().updateFriendListView(mDatas);
        } else {
            showEmptyView();
        }
    }

    private void restoreSelectedFriend() {
        if (!TextUtils.isEmpty(mSelectUid) && !mDatas.isEmpty()) {
            List<Friend> friends = null;
            Set<String> keys = mDatas.keySet();
            // The break below leaves only the inner loop, so the remaining sections are still
            // scanned.
            for (String key : keys) {
                friends = mDatas.get(key);
                for (Friend friend : friends) {
                    if (mSelectUid.equals(friend.getUid())) {
                        addGroupMember(friend);
                        getView().updateSelectView(friend);
                        break;
                    }
                }
            }
        }
    }

    private void showEmptyView() {
        getView().showNoDataView();
    }

    public void createGroup() {
        // With no selection a toast is shown; a single member opens a direct chat instead of
        // creating a group.
        if (mGroupMembers == null || mGroupMembers.size() < 1) {
            showToast(R.string.create_group_member_empty);
            return;
        }
        if (mGroupMembers.size() == 1) {
            getView().navToChatDetail(mGroupMembers.get(0));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Friend friend : mGroupMembers) {
            sb.append(friend.uid).append(",");
        }
        // Drops the trailing comma, so members with uids a and b produce "a,b".
        sb.deleteCharAt(sb.lastIndexOf(","));

        final String groupUids=sb.toString();

        GroupTask.newGroup(groupUids,
                new AbstractSafeCallback<Data<MyGroup, Object>>() {
                    @Override
                    public void onSafeResponse(Call<Data<MyGroup, Object>> call,
                                               Response<Data<MyGroup, Object>> response) {
                        if (response.body().isOk()) {
                            // The local save and IM registration run before the view is told, and
                            // reuse the same comma-joined uid string.
                            onSaveGroupInfo(response.body().data, groupUids);
                            getView().createGroupSuccess();
                        } else {
                            showToast(R.string.create_group_failed_hint);
                        }
                    }

                    @Override
                    public void onSafeFailure(Call<Data<MyGroup, Object>> call,
                                              Throwable t) {
                        showToast(R.string.create_group_failed_hint);
                    }
                });
    }

    public void onSaveGroupInfo(MyGroup myGroup, String groupUids) {
        // The current user goes first with ismanager "1", then each selected friend converted by
        // GMemberConvertor, all tagged with the new gid.
        List<MyGroupOne> memberLists=new ArrayList<>();
        User user=Account.getUser();
        MyGroupOne groupOne=new MyGroupOne();
        groupOne.setHeadurl(user.headurl);
        groupOne.setUsername(user.username);
        groupOne.setUid(user.uid);
        groupOne.setIsmanager("1");
        groupOne.setGid(myGroup.gid);
        memberLists.add(groupOne);

        for(Friend friend:mGroupMembers){
            MyGroupOne memberOne=new GMemberConvertor().convert(friend);
            memberOne.setGid(myGroup.gid);
            memberLists.add(memberOne);
        }
        DbManager2.getInstance();
        DbManager2.saveGroupMemberList(memberLists);

        // Runs after the database save, with the same uid list sent to the server.
        IMSDKManager.getInstance().createGroup(myGroup, groupUids);
    }


    public boolean addGroupMember(Friend friend) {
        boolean groupadded = true;
        if (this.mGroupMembers == null) {
            this.mGroupMembers = new ArrayList<Friend>();
        } else {
            // The size check runs before adding and the first add skips it, so a 21st member is
            // accepted and the 22nd is refused. The same friend added twice appears twice.
            if (mGroupMembers.size() > 20) {
                showToast(R.string.create_group_member_too_much);
                groupadded = false;
                return groupadded;
            }
        }

        // ex marks the friend as selected; remoeGroupMember only removes friends carrying this
        // flag.
        friend.setEx(true);
        this.mGroupMembers.add(friend);
        return groupadded;
    }


    public int getSelectCount() {
        return (mGroupMembers == null) ? 0 : mGroupMembers.size();
    }

    public void remoeGroupMember(Friend friend) {
        if (friend != null && mGroupMembers != null) {
            // Friends not flagged ex are left untouched, so a second removal of the same friend
            // does nothing.
            if (friend.isEx()) {
                friend.setEx(false);
                mGroupMembers.remove(friend);
            }
        }

    }

    public List<Friend> searchFriend(String key){
        List<Friend> searchReslut=new ArrayList<>();
        if(mAllFriend==null){
            return searchReslut;
        }
        for(Friend friend:mAllFriend){
            // Case-sensitive substring match on the display name. An empty key matches every
            // friend with a non-empty name, and friends without a name never match.
            if(!TextUtils.isEmpty(friend.getDisplayName())&&friend.getDisplayName().contains(key)){
                searchReslut.add(friend);
            }
        }
        return searchReslut;
    }

    public interface CreateGroupView extends PresenterView<CreateGroupPresenter> {
        void navToChatDetail(Friend friend);

        void updateFriendListView(Map<String, List<Friend>> datas);

        void createGroupSuccess();

        void showNoDataView();

        void updateSelectView(Friend friend);
    }
}
