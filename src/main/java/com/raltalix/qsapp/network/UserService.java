/*
 * Retrofit declarations of the account and friend endpoints: each method maps to one POST path
 * under user/ and returns an unstarted Call, so nothing is sent until the caller executes or
 * enqueues it. Methods with @Field or @FieldMap parameters are form-encoded and send each
 * parameter as a name=value pair in the body. Methods without parameters carry no form annotation
 * and post an empty body. Replies are parsed into HuluResponse or Data wrappers, whose type
 * arguments name the payload the caller reads.
 */
package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.RecommendAndNewFriends;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.Version;
import com.raltalix.qsapp.model.effect.Categories;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Account and user calls of the app's API.
 */
public interface UserService {

    /**
     * The phone and the device id go as form fields, and the reply carries a CommonData payload.
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Call<HuluResponse<CommonData>> sendCode(@Field("phone") String phone, @Field("deviceid") String deviceId);

    @FormUrlEncoded
    @POST("user/voiceCode")
    Call<HuluResponse<CommonData>> voiceCode(@Field("phone") String phone, @Field("deviceid") String deviceId);

    /**
     * Sends the same two fields as login, but to its own path, and parses the same Data<User,
     * Object> reply.
     */
    @FormUrlEncoded
    @POST("user/checklogincode")
    Call<Data<User, Object>> checklogincode(@Field("code") String code, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/login")
    Call<Data<User, Object>> login(@Field("code") String code, @Field("phone") String phone);

    /**
     * Login of a new user with an invite code (incode may be empty).
     */
    @FormUrlEncoded
    @POST("user/loginyx")
    Call<Data<User, Object>> loginyx(@Field("code") String code, @Field("phone") String phone, @Field("incode") String incode);

    @POST("user/fastLogin")
    Call<Data<User, Object>> fastLogin();

    @POST("user/logout")
    Call<Data<Object, Object>> logout();

    /**
     * HuluResponse is used raw here, as in blockfriend and remblock, so its payload has no
     * declared type.
     */
    @FormUrlEncoded
    @POST("user/setFinviteCode")
    Call<HuluResponse> setFinviteCode(@Field("fincode") String fincode);

    @FormUrlEncoded
    @POST("user/setUserName")
    Call<Data<User, Object>> setUserName(@Field("username") String username);

    /**
     * sex 1 man, 2 woman.
     */
    @FormUrlEncoded
    @POST("user/setUserSex")
    Call<Data<User, Object>> setUserSex(@Field("sex") int sex);

    /**
     * Int fields such as code are written as their decimal text, so code 12 goes as code=12.
     */
    @FormUrlEncoded
    @POST("user/upGrade")
    Call<HuluResponse<Version>> upGrade(@Field("version") String version, @Field("code") int code, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("user/matchPhone")
    Call<Data<Data, Object>> matchPhone(@Field("matchphone") int matchphone);

    @FormUrlEncoded
    @POST("user/directAgreeAdd")
    Call<Data<Data, Object>> directAgreeAdd(@Field("status") int status);

    @FormUrlEncoded
    @POST("user/setIsRecommend")
    Call<Data<User, Object>> setIsRecommend(@Field("status") int status);

    /**
     * Each map entry becomes one form field, with its value written by toString; Retrofit refuses
     * a map with a null key or a null value.
     */
    @FormUrlEncoded
    @POST("user/effectIndex")
    Call<Data<Categories, Object>> effectIndex(@FieldMap Map<String, Object> params);

    @POST("user/getInviteAttrv")
    Call<Data<Data, Object>> getInviteAttrv();

    /**
     * addressbook: JSON array of {"p":phone,"r":name}.
     */
    @FormUrlEncoded
    @POST("user/upaddressbook")
    Call<Data<Data<Object, List<TelFriend>>, Object>> upaddressbook(@Field("addressbook") String addressbook);

    @POST("user/listNewUserOfAddressBook")
    Call<HuluResponse<CommonData>> listNewUserOfAddressBook();

    @FormUrlEncoded
    @POST("user/myFriendListPage")
    Call<HuluResponse<CommonData>> myFriendListPage(@Field("page") int page);

    /**
     * Paged like myFriendListPage, but here the reply nests a list of MyGroup inside a second
     * Data.
     */
    @FormUrlEncoded
    @POST("user/mySaveGroupList")
    Call<Data<Data<Object, List<MyGroup>>, Object>> mySaveGroupList(@Field("page") int page);

    @FormUrlEncoded
    @POST("user/getFriendInfo")
    Call<HuluResponse<Friend>> getFriendInfo(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/searchUser")
    Call<HuluResponse<Friend>> searchUser(@Field("key") String key);

    @FormUrlEncoded
    @POST("user/addFriend")
    Call<HuluResponse<ItemData<Friend>>> addFriend(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/scanQrAddFriend")
    Call<HuluResponse<ItemData<Friend>>> scanQrAddFriend(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/dealaddfriendreq")
    Call<HuluResponse<Friend>> dealaddfriendreq(@Field("fuid") String fuid, @Field("status") int status);

    @FormUrlEncoded
    @POST("user/changOneWayToTwoWay")
    Call<Data<Data, Object>> changOneWayToTwoWay(@Field("fuid") String fuid, @Field("status") int status);

    /**
     * Takes the same fields as changOneWayToTwoWay; only the path and the reply type, here
     * HuluResponse<CommonData>, differ.
     */
    @FormUrlEncoded
    @POST("user/changOneWayToTwoWayV2")
    Call<HuluResponse<CommonData>> changOneWayToTwoWayV2(@Field("fuid") String fuid, @Field("status") int status);

    @FormUrlEncoded
    @POST("user/delFriend")
    Call<HuluResponse<CommonData>> delFriend(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/blockfriend")
    Call<HuluResponse> blockfriend(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/remblock")
    Call<HuluResponse> remblock(@Field("fuid") String fuid);

    @FormUrlEncoded
    @POST("user/setFriendRemark")
    Call<HuluResponse<CommonData>> setFriendRemark(@Field("fuid") String fuid, @Field("remark") String remark);

    @POST("user/getRecommendFriend")
    Call<HuluResponse<CommonData>> getRecommendFriend();

    /**
     * The payload is an untyped Map, so its keys are whatever the server's JSON object holds.
     */
    @FormUrlEncoded
    @POST("user/popRecommendFriend")
    Call<HuluResponse<Map>> popRecommendFriend(@Field("fuid") String fuid);

    /**
     * Posts no fields, and the pending requests come back as a list inside ItemData.
     */
    @POST("user/reqAddList")
    Call<HuluResponse<ItemData<List<Friend>>>> reqAddList();

    @POST("user/toAddFriendView")
    Call<HuluResponse<RecommendAndNewFriends>> toAddFriendView();

    /**
     * action is the list to page: "moreRecommendList" or "moreReqAddList".
     */
    @FormUrlEncoded
    @POST("user/{action}")
    Call<HuluResponse<CommonData>> moreFriendList(@Path("action") String action, @Field("page") int page);
}
