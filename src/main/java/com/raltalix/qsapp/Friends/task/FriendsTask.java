/*
 * Loads the friend list and splits it into up to four titled sections for an expandable list. The
 * list comes from FriendDB when it already holds data, and from the server otherwise. getList
 * decides the source and hands the friends to initGroup. initGroup labels each friend with a
 * section number and returns only the non-empty sections through the callback. getFriend is a
 * separate in-memory prefix filter over names and their pinyin.
 */
package com.raltalix.qsapp.Friends.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.FriendDB;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.Friends.model.Group;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsTask {
    private FriendDB friendDB = new FriendDB();

    /**
     * Keeps friends whose remark, username or a space-separated token of pyuname starts with key.
     * The match is case-sensitive, and only the first two tokens are checked. For example, pyuname
     * "ab cd" with key "cd" matches through the second token. With pyuname "ab cd ef", key "ef"
     * matches only if the remark or username starts with it.
     */
    public List<Friend> getFriend(List<Friend> data, String key) {
        List<Friend> res = new ArrayList<>();
        for (Friend friend : data) {
            if (friend.getPyuname().split(" ").length == 1) {
                // Despite its name, this holds the first pinyin token, not the remark.
                String remark = friend.getPyuname().split(" ")[0];
                if (friend.getRemark().startsWith(key) || remark.startsWith(key) || friend.getUsername().startsWith(key)) {
                    res.add(friend);
                }
            } else {
                String remark = friend.getPyuname().split(" ")[0];
                String namePY = friend.getPyuname().split(" ")[1];
                if (friend.getRemark().startsWith(key) || remark.startsWith(key) || namePY.startsWith(key) || friend.getUsername().startsWith(key)) {
                    res.add(friend);
                }
            }
        }
        return res;
    }

    public void getList(final CallBack callBack) {
        // Only a null result from getAll leads to a server fetch. Any non-null list, even an empty
        // one, is grouped as it is.
        if (friendDB.getAll() == null) {
            new ServerUtils().post(true, Url.FRIENDS_LIST + "?token=" + Constants.TOKEN, null, new ServerUtils.ServerCallback() {
                @Override
                public void success(String res) {
                    JSONArray obj = JSON.parseObject(res).getJSONObject("data").getJSONArray("normalitems");
                    List<Friend> data = new ArrayList<>();
                    // A missing normalitems array leaves the list empty, so the callback still
                    // fires, with no sections.
                    if (obj != null) {
                        data.addAll(JSONObject.parseArray(obj.toString(), Friend.class));
                    }

                    // Each server friend is stored before grouping, so a later getList can be
                    // served from FriendDB.
                    for (Friend friend : data) {
                        friendDB.insert(friend);
                    }
                    initGroup(data, callBack);
                }

                @Override
                public void error(String error) {
                    callBack.error(error);
                    Log.e("aaa", "2==" + error);
                }
            });
        } else {
            initGroup(friendDB.getAll(), callBack);
        }
    }

    public void initGroup(List<Friend> data, CallBack callBack) {
        List<Friend> one = new ArrayList<>();
        List<Friend> second = new ArrayList<>();
        List<Friend> third = new ArrayList<>();
        List<Friend> four = new ArrayList<>();
        for (Friend friend : data) {

            // The new-friend flag takes priority over relation. For example, relation 20 gives gid
            // 1 and relation 5 gives gid 2. Relation 0 or below gives gid 4, and isnewfriend 1
            // gives gid 3 whatever the relation is.
            if (friend.getIsnewfriend() == 1) {
                //新朋友
                friend.setGid(3);
                third.add(friend);
            } else {
                if (friend.getRelation() >= 16) {
                    //闺密
                    friend.setGid(1);
                    one.add(friend);
                } else if (friend.getRelation() >= 1) {
                    //关系杠杠滴
                    friend.setGid(2);
                    second.add(friend);
                } else {
                    //再不联系就走了
                    friend.setGid(4);
                    four.add(friend);
                }
            }


        }

        ArrayList<Group> groupList = new ArrayList<>();
        ArrayList<Group> groupList2 = new ArrayList<>();
        // Group ids run from 0 to 3, one below the gid values set above. For example, friends with
        // gid 3 sit under group id 2.
        for (int i = 0; i < 4; i++) {
            Group group = new Group();
            group.setId(i);
            groupList.add(group);
        }
        groupList.get(0).setTitle("闺蜜、基友、亲爱哒 ");
        groupList.get(0).setSize(one.size());
        groupList.get(1).setTitle("关系杠杠滴 ");
        groupList.get(1).setSize(second.size());
        groupList.get(2).setTitle("你们认识啦 ");
        groupList.get(2).setSize(third.size());
        groupList.get(3).setTitle("再不联系他们就走了 ");
        groupList.get(3).setSize(four.size());
        ArrayList<List<Friend>> childList = new ArrayList<>();
        // Empty sections are dropped from both lists together, so groupList2.get(i) always titles
        // childList.get(i).
        if (one.size() != 0) {
            groupList2.add(groupList.get(0));
            childList.add(one);
        }
        if (second.size() != 0) {
            groupList2.add(groupList.get(1));
            childList.add(second);
        }
        if (third.size() != 0) {
            groupList2.add(groupList.get(2));
            childList.add(third);
        }
        if (four.size() != 0) {
            groupList2.add(groupList.get(3));
            childList.add(four);
        }
        callBack.res(groupList2, childList);
    }

    public interface CallBack {
        void res(ArrayList<Group> data, ArrayList<List<Friend>> data2);

        void error(String error);
    }
}
