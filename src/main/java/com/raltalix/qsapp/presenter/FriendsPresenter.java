/*
 * Loads the user's groups and friends from FriendDataSource, records how many groups came back,
 * and sorts the friends into up to five groups. The groups are stored as ordered group-and-members
 * pairs in mFriends and pushed to the view. searchFriends and delFriend then work on that cached
 * list. mFriends is only created in start(), so start() must run before searchFriends or
 * delFriend.
 */
package com.raltalix.qsapp.presenter;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Group;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FriendsPresenter extends AbstractPresenter<FriendsPresenter.FriendsView> {

    public interface FriendsView extends PresenterView<FriendsPresenter> {
        void updateFriendListView(List<Pair<Group, List<Friend>>> friends);
        void updateGroupCount(int count);
    }

    /**
     * Groups in display order, each paired with its members. Groups with no members are never
     * added, so list indices do not match group ids.
     */
    private List<Pair<Group, List<Friend>>> mFriends;
    /**
     * Set only when a load returns a non-null group list, so it otherwise keeps its previous
     * value, which is 0 before the first load.
     */
    private int mGroupCount;

    public FriendsPresenter(FriendsView view) {
        super(view);
    }

    @Override
    public void start() {
        mFriends = new ArrayList<>();
        getFirendList();
    }

    public void getFirendList() {
        FriendDataSource.getInstance().getGroupsAndFriends(new HuluDataSourceCallback(FriendsPresenter.this) {
            @Override
            protected void onSafeSuccess(Object data) {
                onGroupsLoaded((Pair<List<MyGroup>, List<Friend>>) data);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showToast("加载好友列表失败(" + error.getErrorMsg() + ")");
            }

            protected void onGroupsLoaded(Pair<List<MyGroup>, List<Friend>> result) {
                if (result.first != null) {
                    mGroupCount = result.first.size();
                }
                // Sent even when result.first was null, in which case the view gets the old count.
                getView().updateGroupCount(mGroupCount);
                // The friend list is passed on unchecked and is sorted in place by
                // onFirendDataHandler.
                onFirendDataHandler(result.second);
            }
        });
    }

    public int getGroupCount() {
        return mGroupCount;
    }

    /**
     * Matching is a case-sensitive substring test, and each friend is added at most once. Results
     * follow group order, then member order. An empty content matches every friend with at least
     * one non-empty field, because String.contains("") is true.
     */
    public List<Friend> searchFriends(String content) {
        List<Friend> result = new ArrayList<>();
        if (!mFriends.isEmpty()) {
            for (Pair<Group, List<Friend>> pair : mFriends) {
                for (Friend friend : pair.second) {
                    //查询备注，昵称和手机号
                    if (containsText(friend.getRemark(), content)
                            || containsText(friend.getPyremark(), content)
                            || containsText(friend.getUsername(), content)
                            || containsText(friend.getPyuname(), content)
                            || containsText(friend.getPhone(), content)) {
                        result.add(friend);
                    }
                }
            }
        }
        return result;
    }

    private boolean containsText(String text, String content) {
        // Null or empty fields never match.
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            return text.contains(content);
        }
    }

    public void onFirendDataHandler(List<Friend> friends) {
        List<Friend> mCommonGroup = new ArrayList<>();
        List<Friend> mGaoZhongGroup = new ArrayList<>();
        List<Friend> mChuZhongGroup = new ArrayList<>();
        List<Friend> mignePhoneGroup = new ArrayList<>();
        List<Friend> otherGroup = new ArrayList<>();
        // Sorts the caller's list in place in reverse natural order of Friend. Because the buckets
        // are filled in this order, each group keeps that ordering.
        Collections.sort(friends, Collections.<Friend>reverseOrder());
        for (Friend friend : friends) {
            // usertype 1 wins over every other field. For other friends the tests run in order:
            // isnewfriend, then relation >= 16, then relation >= 1. For example, relation 20 with
            // isnewfriend 1 gets gid 3, not 1. The gid written on each friend (1 to 5) is a
            // separate numbering from the group id passed to addGroup (0 to 4).
            switch (friend.usertype) {
                case 1:
                    friend.setGid(5);
                    mCommonGroup.add(friend);
                    break;
                default:
                    if (friend.getIsnewfriend() == 1) {
                        friend.setGid(3);
                        mignePhoneGroup.add(friend);
                    } else if (friend.getRelation() >= 16) {
                        friend.setGid(1);
                        mGaoZhongGroup.add(friend);
                    } else if (friend.getRelation() >= 1) {
                        friend.setGid(2);
                        mChuZhongGroup.add(friend);
                    } else {
                        friend.setGid(4);
                        otherGroup.add(friend);
                    }
                    break;
            }
        }

        // The list is rebuilt from scratch, so groups always appear in the fixed order 0 to 4.
        mFriends.clear();
        addGroup(0, mCommonGroup);
        addGroup(1, mGaoZhongGroup);
        addGroup(2, mChuZhongGroup);
        addGroup(3, mignePhoneGroup);
        addGroup(4, otherGroup);
        getView().updateFriendListView(mFriends);
    }

    private void addGroup(int gid, List<Friend> friends) {
        if (friends == null || friends.isEmpty()) {
            return;
        }
        Group group = Group.build(gid, friends.size());
        mFriends.add(new Pair<Group, List<Friend>>(group, friends));
    }

    /**
     * Removes the first friend whose uid matches. If no friend matches, nothing changes and the
     * view is not refreshed.
     */
    public void delFriend(String uid) {
        Friend findFriend = null;
        List<Friend> friends = null;
        int groupIndex = -1;

        int groupCount = mFriends.size();
        for (int i = 0; i < groupCount; i++) {
            Pair<Group, List<Friend>> pair = mFriends.get(i);
            // After the loop, this holds the group where the match was found. It is only read when
            // a match exists.
            friends = pair.second;
            for (Friend friend : friends) {
                if (uid.equals(friend.getUid())) {
                    findFriend = friend;
                    break;
                }
            }
            
            if (findFriend != null) {
                groupIndex = i;
                break;
            }
        }
        
        if (findFriend != null) {
            friends.remove(findFriend);
            int size = friends.size();
            // A group of 3 that loses one member keeps its place with size 2. A group of 1 is
            // removed, which shifts the indices of the groups after it.
            if (size > 0) {
                mFriends.get(groupIndex).first.setSize(size);
            } else {
                mFriends.remove(groupIndex);
            }
            
            // The view refresh is skipped once isCancel() reports true.
            if (!isCancel()) {
                getView().updateFriendListView(mFriends);
            }
        }
    }
}
