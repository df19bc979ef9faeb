/*
 * Sends a friend request, or uploads the address book, as a POST with the session token in the
 * query string. Results reach the caller only through its callback. add reduces the reply to one
 * int, while upload hands back the raw JSON for the caller to parse.
 */
package com.raltalix.qsapp.Friends.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

public class AddFriendsTask {
    public void add(final String uid, final CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("fuid", uid);

        new ServerUtils().post(true, Url.ADD_FRIENDS + "?token=" + Constants.TOKEN, map, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                int error = JSON.parseObject(res).getInteger("errno");
                // The same res(int) carries two meanings. With errno 0 it is data.status,
                // otherwise it is the errno itself. For example, errno 0 with status 2 gives
                // res(2), and errno 5 gives res(5).
                if (error == 0) {
                    int status = obj.getInteger("status");
                    callBack.res(status);
                } else {
                    callBack.res(error);
                }
                Log.e("aaa", "----" + res);
            }

            @Override
            public void error(String error) {
                Log.e("aaa", "==" + error);
                callBack.error(error);
            }
        });
    }

    public void upload(Object phone, final UpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        // phone is sent unchanged under phone_remark. InitTelTask passes a list of maps, each
        // holding an MD5 number under p and a name under r.
        map.put("phone_remark", phone);
        new ServerUtils().post(true, Url.UPLOAD_TEL + "?token=" + Constants.TOKEN, map, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                JSON.parseObject(res).getInteger("errno").intValue();
                callBack.res(res);
                Log.e("aaa", "++" + res);
            }

            @Override
            public void error(String error) {
                Log.e("aaa", "==" + error);
                callBack.error(error);
            }
        });
    }

    public interface CallBack {
        void res(int status);

        void error(String error);
    }

    public interface UpCallBack {
        void res(String res);

        void error(String error);
    }
}
