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
}
