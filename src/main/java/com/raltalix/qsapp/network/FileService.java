/*
 * Retrofit endpoints for upload tokens and for download and share URLs, each a POST and all but
 * getFigureUploadToken sending form fields. Replies come in two envelopes: HuluResponse, which
 * HuluCallback sorts by errno, and the Data wrapper.
 */
package com.raltalix.qsapp.network;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.ShareMod;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Upload tokens, download and share URLs.
 */
public interface FileService {

    /**
     * type 1 avatar, 2 background.
     */
    @FormUrlEncoded
    @POST("file/getImageUploadToken")
    Call<HuluResponse<CommonData>> getImageUploadToken(@Field("type") int type);

    /**
     * Takes a free-form map of fields, so the field names are left to the caller to get right.
     */
    @FormUrlEncoded
    @POST("file/getUploadVIMGToken")
    Call<HuluResponse<CommonData>> getUploadVIMGToken(@FieldMap Map<String, String> params);

    @POST("file/getFigureUploadToken")
    Call<Data<Data, Object>> getFigureUploadToken();

    @FormUrlEncoded
    @POST("file/getDownloadUrl")
    Call<Data<Data, Object>> getDownloadUrl(@Field("videoid") String videoId);

    @FormUrlEncoded
    @POST("file/getShareUrl")
    Call<HuluResponse<ShareMod>> getShareUrl(@Field("key") String key);
}
