package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.game.GameStatus;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.model.game.NyedRecord;
import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The video game: records, status, rewards.
 */
public interface GameService {

    @FormUrlEncoded
    @POST("game/playLog")
    Call<HuluResponse<NyedRecord>> playLog(@Field("fkey") String fkey);

    /**
     * channel 0 WeChat, 1 WeChat circle, 2 QQ.
     */
    @FormUrlEncoded
    @POST("game/shareGetMoney")
    Call<HuluResponse<NyedData>> shareGetMoney(@Field("channel") int channel);

    @FormUrlEncoded
    @POST("game/getFstatus")
    Call<HuluResponse<GameStatus>> getFstatus(@Field("type") String type, @Field("chatid") String chatId);

    @FormUrlEncoded
    @POST("game/drawMoneys")
    Call<HuluResponse<NyedData<List<NyedFriend>>>> drawMoneys(@Field("type") String type, @Field("gid") String gid, @Field("page") int page);

    /**
     * Game videos of my friends, newest first, a page at a time (from 1).
     */
    @FormUrlEncoded
    @POST("game/videoList")
    Call<HuluResponse<NyedData<List<NyedFriend>>>> videoList(@Field("page") int page);

    /**
     * My records: totals (money put in, red packets taken) and the game videos that took red
     * packets from my money. type and msg tell of money just put in (its pay type and message).
     */
    @FormUrlEncoded
    @POST("game/records")
    Call<HuluResponse<NyedData<List<NyedFriend>>>> records(@Field("type") int type, @Field("msg") String msg, @Field("page") int page);

    @FormUrlEncoded
    @POST("game/recharge")
    Call<HuluResponse<NyedData>> recharge(@Field("money") int money);

    /**
     * Moves the red packets taken into the wallet.
     */
    @FormUrlEncoded
    @POST("game/goinWallet")
    Call<HuluResponse<NyedData>> goinWallet(@Field("money") int money);

    /**
     * A played game's score and video; the reply says what it won (rp_text, rp_text_status).
     */
    @FormUrlEncoded
    @POST("game/result")
    Call<HuluResponse<NyedData>> result(@Field("score") int score, @Field("fkey") String fkey, @Field("touid") String toUid);
}
