/*
 * Runs two server queries used for adding friends: a user search by key and the new-friends list.
 * Each one parses the data object of the JSON reply into model beans and passes them to its own
 * callback interface. Transport failures go to error.
 */
package com.raltalix.qsapp.Friends.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.model.NewFriend;
import com.raltalix.qsapp.Friends.model.SearchFriend;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendsTask {
    public void search(String key, final CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        new ServerUtils().post(true, Url.SEARCH_USER + "?token=" + Constants.TOKEN, map, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                // errno is not checked here, so whatever data holds is mapped onto SearchFriend.
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                SearchFriend data = JSONObject.parseObject(obj.toString(), SearchFriend.class);
                callBack.res(data);
                Log.e("aaa", "----" + data);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
                Log.e("aaa", "==" + error);
            }
        });
    }

    public void getNewFriend(final NewCallBack callBack) {
        new ServerUtils().post(true, Url.NEW_FRIENDS_LIST + "?token=" + Constants.TOKEN, null, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                JSONArray obj = JSON.parseObject(res).getJSONObject("data").getJSONArray("items");
                List<NewFriend> data = new ArrayList<>();
                // A missing items array gives an empty list rather than null, so callers can
                // iterate without a null check.
                if (obj != null) {
                    data.addAll(JSONObject.parseArray(obj.toString(), NewFriend.class));
                }
                callBack.res(data);
                Log.e("aaa", "----" + data);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
                Log.e("aaa", "==" + error);
            }
        });
    }

    /**
     * Kept separate from CallBack because search returns a single SearchFriend, while getNewFriend
     * returns a list.
     */
    public interface NewCallBack {
        void res(List<NewFriend> data);

        void error(String error);
    }


    public interface CallBack {
        void res(SearchFriend data);

        void error(String error);
    }
}
