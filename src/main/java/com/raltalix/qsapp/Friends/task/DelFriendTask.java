/*
 * Deletes a friend, or changes a friend's remark, on the server. Only after the server reports
 * errno 0 does it apply the same change to the local FriendDB. Both calls report the raw errno to
 * the caller, so 0 means the local update has already run.
 */
package com.raltalix.qsapp.Friends.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.FriendDB;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

public class DelFriendTask {
    public void del(final String uid, final CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("fuid", uid);
        new ServerUtils().post(true, Url.DEL_FRIEND + "?token=" + Constants.TOKEN, map, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                int error = JSON.parseObject(res).getInteger("errno");
                // The local row is removed before res runs, so a caller that reloads from FriendDB
                // inside res works on the updated data.
                if (error == 0) {
                    FriendDB db = new FriendDB();
                    db.delFriend(uid);
                }
                // Called for every parsed reply, successful or not, so the caller must test for 0.
                callBack.res(error);
                Log.e("aaa", "----" + res);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
                Log.e("aaa", "==" + error);
            }
        });
    }

    public void updateName(final String uid, final String remark, final CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("fuid", uid);
        map.put("remark", remark);
        new ServerUtils().post(true, Url.SET_PREMARK + "?token=" + Constants.TOKEN, map, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                int error = JSON.parseObject(res).getInteger("errno");
                if (error == 0) {
                    FriendDB db = new FriendDB();
                    // Arguments go remark first, then uid, which is the reverse of this method's
                    // parameter order.
                    db.updateFriend(remark, uid);
                }
                callBack.res(error);
                Log.e("aaa", "----" + res);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
                Log.e("aaa", "==" + error);
            }
        });
    }

    public interface CallBack {
        void res(int status);

        void error(String error);
    }
}
