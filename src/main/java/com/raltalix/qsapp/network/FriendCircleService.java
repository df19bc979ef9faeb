/*
 * Retrofit endpoints for the friend circle, each a POST resolved against the base URL set in
 * ServiceManager. The list calls take different position fields: themelist takes morderby,
 * commentListFc takes commentid, personalPage takes lastmsgid and getPrise a page number.
 */
package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;

import java.util.List;

import com.raltalix.qsapp.network.response.CommonData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Friend circle: feed, videos, comments, praises.
 */
public interface FriendCircleService {

    /**
     * morderby goes out as the decimal text of the long.
     */
    @FormUrlEncoded
    @POST("fc/themelist")
    Call<HuluResponse<ItemData<List<ThemeList>>>> themelist(@Field("morderby") long morderby);

    @POST("fc/recommendVideo")
    Call<HuluResponse<ItemData<List<RecommendVideo>>>> recommendVideo();

    @FormUrlEncoded
    @POST("fc/friendThemeInfo")
    Call<HuluResponse<ItemData<List<FriendCircle>>>> friendThemeInfo(@Field("themeid") long themeid, @Field("msgid") long msgid);

    /**
     * The path is spelled getPrise, unlike praise below; each path must match the server's
     * exactly.
     */
    @FormUrlEncoded
    @POST("fc/getPrise")
    Call<HuluResponse<ItemData<List<Praise>>>> getPrise(@Field("msgid") long msgid, @Field("page") long page);

    @FormUrlEncoded
    @POST("fc/commentListFc")
    Call<HuluResponse<ItemData<List<Comment>>>> commentListFc(@Field("msgid") long msgid, @Field("commentid") long commentId);

    @FormUrlEncoded
    @POST("fc/sendComment")
    Call<HuluResponse<Comment>> sendComment(@Field("themeid") long themeid, @Field("msgid") long msgid, @Field("video") String video, @Field("atuid") String atuid);

    /**
     * permission 0 all friends, 1 and 2 narrower.
     */
    @FormUrlEncoded
    @POST("fc/sendFriend")
    Call<HuluResponse<ThemeList>> sendFriend(@Field("video") String video, @Field("permission") int permission);

    /**
     * One more praise of a message by the caller; data holds the message's new praise count in id.
     */
    @FormUrlEncoded
    @POST("fc/praise")
    Call<HuluResponse<CommonData>> praise(@Field("themeid") long themeid, @Field("msgid") long msgid);

    /**
     * Raw HuluResponse with no type argument, so any data in the reply comes back untyped.
     */
    @FormUrlEncoded
    @POST("fc/delfcmsg")
    Call<HuluResponse> delfcmsg(@Field("msgid") long msgid);

    /**
     * Unlike the other calls, the reply uses the nested Data wrapper, with the messages as the
     * second type argument of the inner Data.
     */
    @FormUrlEncoded
    @POST("fc/personalPage")
    Call<Data<Data<Object, List<FriendCircle>>, Object>> personalPage(@Field("pageuid") String pageuid, @Field("lastmsgid") long lastmsgid);
}
