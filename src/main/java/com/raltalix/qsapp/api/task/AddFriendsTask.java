/*
 * Serializes a list of address-book entries to JSON with Gson and posts it through the user
 * service. The outcome goes to a ServerUtils.ServerCallback: onOk gets the whole body when isOk()
 * holds, onNotOk gets errno and errmsg otherwise, and onError gets the throwable's message when
 * the request fails.
 */
package com.raltalix.qsapp.api.task;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.ServerUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class AddFriendsTask {
    public static void upload(List address, final ServerUtils.ServerCallback callBack){
        // A null list is rejected before any request is built, so onError fires synchronously on
        // the caller's thread rather than from a network callback.
        if(address == null) {
            callBack.onError("电话列表不能为Null");
            return;
        }
        Gson gson = new Gson();
        // Elements are serialized as they are; InitTelTask passes maps whose keys are p for the
        // number and r for the name.
        String userString = gson.toJson(address);
        ServiceManager.userService.upaddressbook(userString).enqueue(new AbstractSafeCallback<Data<Data<Object, List<TelFriend>>, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data<Object, List<TelFriend>>, Object>> call, Response<Data<Data<Object, List<TelFriend>>, Object>> response) {
                if(response.body().isOk()){
                    callBack.onOk(response.body());
                }else {
                    callBack.onNotOk(response.body().errno, response.body().errmsg);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data<Object, List<TelFriend>>, Object>> call, Throwable t) {
                callBack.onError(t.getMessage());
            }
        });
    }

    public interface CallBack{
        void yes(Data telFriends);
        void no();

    }
}
