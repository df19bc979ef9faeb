/*
 * Retrofit form POSTs for group chats. All but lookbasegroupinfo reply in the Data wrapper, and
 * lookbasegroupinfo replies in HuluResponse. lookGroupInfo returns the group (MyGroup) with one
 * page of its members (MyGroupOne), while createGroup and quitGroup hand back a MyGroup.
 */
package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Group chats: create, look up, members, name, saved list.
 */
public interface GroupService {

    /**
     * userids packs several users into one string, so the caller must join them the way the server
     * splits them.
     */
    @FormUrlEncoded
    @POST("group/createGroup")
    Call<Data<MyGroup, Object>> createGroup(@Field("userids") String userids);

    /**
     * page picks which slice of members comes back along with the group.
     */
    @FormUrlEncoded
    @POST("group/lookGroupInfo")
    Call<Data<MyGroup, MyGroupOne>> lookGroupInfo(@Field("gid") String gid, @Field("page") int page);

    @FormUrlEncoded
    @POST("group/lookbasegroupinfo")
    Call<HuluResponse<MyGroup>> lookbasegroupinfo(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("group/resetGroupName")
    Call<Data<Data, Object>> resetGroupName(@Field("gid") String gid, @Field("name") String name);

    @FormUrlEncoded
    @POST("group/addUserToGroup")
    Call<Data<Data, Object>> addUserToGroup(@Field("userids") String userids, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("group/delUserFromGroup")
    Call<Data<Data, Object>> delUserFromGroup(@Field("userids") String userids, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("group/quitGroup")
    Call<Data<MyGroup, Object>> quitGroup(@Field("gid") String gid);

    /**
     * issave goes out as an int, while MyGroup keeps it as a boolean, so callers convert between
     * the two.
     */
    @FormUrlEncoded
    @POST("group/saveToList")
    Call<Data<Data, Object>> saveToList(@Field("gid") String gid, @Field("issave") int issave);
}
