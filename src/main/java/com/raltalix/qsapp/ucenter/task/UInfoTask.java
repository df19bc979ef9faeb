/*
 * Fetches one page of a user's friend-circle posts from the personal-page service and hands them
 * to the caller grouped by day. The response body is unwrapped to its inner data, and groupByDate
 * buckets its items. That call also rebuilds the keys field, which is passed along so the caller
 * can walk the groups in order. A failed request and a body that is not ok both reach CallBack.no
 * with a message.
 */
package com.raltalix.qsapp.ucenter.task;

import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UInfoTask {


    public interface CallBack {

        /**
         * fcinfos maps a day label to its posts; keys lists those labels in the order their first
         * post arrived.
         */
        void yes(Map<String, ArrayList<FriendCircle>> fcinfos, List<String> keys, int lastmsgid, boolean ismore);

        void no(String errmsg);
    }

    public void getUinfoList(String pageuid, long lastmsgid, final CallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageuid", pageuid);
        params.put("lastmsgid", lastmsgid);
        ServiceManager.fcService.personalPage(pageuid, lastmsgid).enqueue(new AbstractSafeCallback<Data<Data<Object, List<FriendCircle>>, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data<Object, List<FriendCircle>>, Object>> call, Response<Data<Data<Object, List<FriendCircle>>, Object>> response) {
                if (response.body().isOk()) {
                    Data data = (Data) response.body().data;
                    ArrayList items = (ArrayList) data.items;
                    // Java evaluates arguments left to right, so groupByDate replaces keys before
                    // keys is read for the third argument.
                    callBack.yes(groupByDate(items), keys, data.lastmsgid, data.ismore);
                } else {
                    callBack.no(response.body().errmsg);
                }
            }

            @Override
            public void onSafeFailure(Call<Data<Data<Object, List<FriendCircle>>, Object>> call, Throwable t) {
                callBack.no(t.getMessage());

            }
        });
    }


    /**
     * Each groupByDate call rewrites this field, so it holds only the most recent response handled
     * by this instance.
     */
    private List<String> keys;

    private Map<String, ArrayList<FriendCircle>> groupByDate(ArrayList<FriendCircle> infos) {

        // Insertion order keeps the groups in the order their first post appears.
        Map<String, ArrayList<FriendCircle>> infosMap = new LinkedHashMap<>();
        keys = new ArrayList<>();
        String today = new SimpleDateFormat("MM-dd", Locale.CHINA).format(System.currentTimeMillis());
        Date yesterdayTem = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
        String yesterday = new SimpleDateFormat("MM-dd", Locale.CHINA).format(yesterdayTem);

        for (FriendCircle info : infos) {
            long time = info.getCts();
            // cts is in seconds and is scaled to milliseconds. Only month and day are kept, so
            // posts with the same date in different years share a group.
            String dstr = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time * 1000));
            if (dstr.equals(today)) {
                dstr = "今天";
            }
            if (dstr.equals(yesterday)) {
                dstr = "昨天";
            }
            // Example: posts dated 05-03, 05-03 and 05-01 give keys 05-03 and 05-01, with two
            // posts under the first key. A date matching today or yesterday is first relabelled 今天
            // or 昨天.
            if (infosMap.get(dstr) == null) {
                ArrayList<FriendCircle> msgTem = new ArrayList<>();
                msgTem.add(info);
                infosMap.put(dstr, msgTem);
                keys.add(dstr);
            } else {
                infosMap.get(dstr).add(info);
            }
        }
        return infosMap;
    }

}
