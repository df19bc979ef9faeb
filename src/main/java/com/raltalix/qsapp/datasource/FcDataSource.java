/*
 * Singleton gateway for friend-circle requests: each method builds a call from fcService() with
 * its arguments and hands it, with the callback, to the inherited execute, which delivers the
 * reply. sendComment is the one exception: it enqueues its call itself so that it can change the
 * returned Comment before reporting success. Failures on that path are turned into errors by the
 * inherited buildError, from either the reply body or the thrown exception.
 */
package com.raltalix.qsapp.datasource;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.datasource.base.BaseDataSource;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.RecommendVideo;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FcDataSource extends BaseDataSource {

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, which happens on the
     * first getInstance call, and JVM class initialization guarantees it is created only once.
     */
    public static FcDataSource getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static FcDataSource INSTANCE = new FcDataSource();
    }

    private FcDataSource() {
    }

    public void getThemelist(long morderby, HuluDataSourceCallback<ItemData<List<ThemeList>>> callback) {
        execute(fcService().themelist(morderby), callback);
    }

    public void getRecommendVideo(HuluDataSourceCallback<ItemData<List<RecommendVideo>>> callback) {
        execute(fcService().recommendVideo(), callback);
    }

    public void getThemeinfo(long themeid, long msgid, HuluDataSourceCallback<ItemData<List<FriendCircle>>>
            callback) {
        execute(fcService().friendThemeInfo(themeid, msgid), callback);
    }

    public void getPrise(long msgid, long page, HuluDataSourceCallback<ItemData<List<Praise>>> callback) {
        execute(fcService().getPrise(msgid, page), callback);
    }

    public void getCommentList(long msgid, long commentId, HuluDataSourceCallback<ItemData<List<Comment>>> callback) {
        execute(fcService().commentListFc(msgid, commentId), callback);
    }

    public void sendComment(final String uid,
                            long themeid,
                            long msgid,
                            String video,
                            String atuid,
                            final HuluDataSourceCallback<Comment> callback) {

        // The call is enqueued here rather than through execute so the reply can be edited before
        // onSuccess; the callback's caller is handed to HuluCallback, as in the other enqueued
        // calls that use getCaller.
        fcService().sendComment(themeid, msgid, video, atuid).enqueue(new HuluCallback<HuluResponse<Comment>>(callback
                .getCaller()) {
            @Override
            protected void onOk(Call<HuluResponse<Comment>> call, @NonNull Response<HuluResponse<Comment>>
                    response) {
                Comment data = response.body().data;
                // The uid argument overwrites whatever uid the server put on the Comment; uid is
                // final so this anonymous callback can read it.
                data.setUid(uid);
                callback.onSuccess(data);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<Comment>> call, Response<HuluResponse<Comment>> response) {
                // Both failure paths end in onFaile: here the error is built from the reply body,
                // below it is built from the Throwable.
                callback.onFaile(buildError(response.body()));
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<Comment>> call, Throwable t) {
                callback.onFaile(buildError(t));
            }
        });
    }

    public void sendFriend(String video, int type, HuluDataSourceCallback<ThemeList> callback) {
        execute(fcService().sendFriend(video, type), callback);
    }

    /**
     * The callback is raw-typed, so the type of the success payload is not checked at compile
     * time.
     */
    public void deleteFc(long msgid, HuluDataSourceCallback callback) {
        execute(fcService().delfcmsg(msgid), callback);
    }

    /**
     * The success payload is the reply's CommonData.
     */
    public void praise(long themeid, long msgid, HuluDataSourceCallback callback) {
        // Unlike the other requests in this class, this one passes a third argument, true, to
        // execute; the callback is raw-typed so it can take the CommonData payload.
        execute(fcService().praise(themeid, msgid), true, callback);
    }
}
