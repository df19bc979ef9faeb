/*
 * Retrofit form POSTs about a task sent by the official account, each keyed by taskid and replying
 * in HuluResponse. getTaskDetail and setTaskIndicatorParam both return a TaskInfo, so setting an
 * indicator value hands back the task in the same shape the detail call gives.
 */
package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.task.TaskBeautyInfo;
import com.raltalix.qsapp.model.task.TaskInfo;
import com.raltalix.qsapp.model.task.TaskRedpacket;
import com.raltalix.qsapp.model.task.TaskShareUrl;
import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Tasks sent by the official account.
 */
public interface TaskService {

    @FormUrlEncoded
    @POST("task/getTaskDetail")
    Call<HuluResponse<TaskInfo>> getTaskDetail(@Field("taskid") String taskId);

    /**
     * The reply's money is in fen and TaskRedpacket.getMoney turns it into yuan, for example 250
     * gives 2.5.
     */
    @FormUrlEncoded
    @POST("task/hadSendRedpacket")
    Call<HuluResponse<TaskRedpacket>> hadSendRedpacket(@Field("taskid") String taskId);

    /**
     * value is always sent as text, whatever the indicator's type.
     */
    @FormUrlEncoded
    @POST("task/setTaskIndicatorParam")
    Call<HuluResponse<TaskInfo>> setTaskIndicatorParam(@Field("taskid") String taskId, @Field("indicatorid") String indicatorId,
                                                      @Field("value") String value);

    @FormUrlEncoded
    @POST("task/getBeautifulInfo")
    Call<HuluResponse<TaskBeautyInfo>> getBeautifulInfo(@Field("taskid") String taskId);

    @FormUrlEncoded
    @POST("task/getShareUrl")
    Call<HuluResponse<TaskShareUrl>> getShareUrl(@Field("taskid") String taskId, @Field("cluser") String cluser);
}
