package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Account and user calls of the app's API.
 */
public interface UserService {

    @POST("user/logout")
    Call<Data<Object, Object>> logout();
}
