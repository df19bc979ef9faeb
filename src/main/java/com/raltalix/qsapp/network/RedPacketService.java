package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.Secret;
import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Red packets and the wallet. Amounts are in fen.
 */
public interface RedPacketService {

    @FormUrlEncoded
    @POST("redpacket/getRebPacketId")
    Call<Data<Data, Object>> getRebPacketId(@Field("amount") long amount, @Field("number") int number, @Field("words") String words,
                                           @Field("type") String type, @Field("recipienttype") String recipienttype,
                                           @Field("recipientid") String recipientid);

    @FormUrlEncoded
    @POST("redpacket/getRedPacketInfo")
    Call<Data<Data, Object>> getRedPacketInfo(@Field("redpacketid") String redpacketid);

    @FormUrlEncoded
    @POST("redpacket/myWallet")
    Call<Data<Data, Object>> myWallet(@Field("page") int page);

    @POST("redpacket/bindAlipayAccount")
    Call<Data<Data, Object>> bindAlipayAccount();

    @POST("redpacket/getAlipayAccount")
    Call<Data<Data, Object>> getAlipayAccount();

    @FormUrlEncoded
    @POST("redpacket/withDrawals")
    Call<Data<Data, Object>> withDrawals(@Field("amount") int amount, @Field("pwd") String pwd, @Field("realname") String realname);

    @FormUrlEncoded
    @POST("redpacket/setPayPwd")
    Call<Data<Data, Object>> setPayPwd(@Field("pwd") String pwd, @Field("secretanswer1") String secretanswer1,
                                      @Field("secretanswer2") String secretanswer2, @Field("secrettype1") String secrettype1,
                                      @Field("secrettype2") int secrettype2);

    @FormUrlEncoded
    @POST("redpacket/resetPayPwd")
    Call<Data<Data, Object>> resetPayPwd(@Field("pwd") String pwd);

    /**
     * The reply is the bare list, not wrapped in errno/data.
     */
    @POST("redpacket/secretQuestionGet")
    Call<List<Secret>> secretQuestionGet();

    /**
     * Pays a created packet from the wallet; pwd as the password screens hash it.
     */
    @FormUrlEncoded
    @POST("redpacket/payByWallet")
    Call<Data<Data, Object>> payByWallet(@Field("redpacketid") String redpacketid, @Field("pwd") String pwd);

    /**
     * What the packet is to me: data.statuts 0 over, 1 can be opened, 2 out of date, 3 opened by me.
     */
    @FormUrlEncoded
    @POST("redpacket/redPacketStatus")
    Call<Data<Data, Object>> redPacketStatus(@Field("redpacketid") String redpacketid);

    @FormUrlEncoded
    @POST("redpacket/openRedPacket")
    Call<Data<Data, Object>> openRedPacket(@Field("redpacketid") String redpacketid);

    /**
     * The first of the questions the user answered when setting the password.
     */
    @POST("redpacket/mySecretQuestion")
    Call<HuluResponse<Secret>> mySecretQuestion();

    @FormUrlEncoded
    @POST("redpacket/validSecret")
    Call<Data<Data, Object>> validSecret(@Field("secretanswer") String secretanswer);
}
