/*
 * Tracks foreground sessions from resume and pause callbacks and stores them through HuluConfig,
 * while every other callback does nothing. onAppResume decides whether a new session start is
 * taken and updates the day's session count. onAppPause measures time since that start and records
 * it only when it is in range. The two calls share appStartTime, appEndTime and sessionRecorded.
 */
package com.raltalix.qsapp.statis;

import android.content.Context;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.statis.model.IMetrics;
import com.raltalix.qsapp.utils.TimeUtils;

import java.util.List;

public class CustomStatisticsHandler implements IStatisticsHandler{
    private long appStartTime;
    private long appEndTime;
    private long playStartTime;
    private boolean sessionRecorded = false;
    @Override
    public void updateUserMetrics(List<IMetrics> userMetrics) {

    }

    @Override
    public void updateStateMetrics(List<IMetrics> stateMetrics) {

    }

    @Override
    public void onPageStart(String page) {

    }

    @Override
    public void onPageEnd(String page) {

    }

    @Override
    public void onAppResume(Context context) {
        long now = System.currentTimeMillis();
        // A new start is taken when more than 30,000 ms passed since the last pause, or when that
        // pause already recorded a session; otherwise the old start is kept and keeps counting. On
        // the first call appEndTime is 0, so the gap is large and the start is always set.
        if(((now - appEndTime) > (30 * 1000)) || sessionRecorded){
            appStartTime = now;
        }
        long lastSessionTime = HuluConfig.getSesssinTime();
        // Only a resume on the same day as the last stored session time touches the count: a gap
        // over 30,000 ms passes true, a shorter one false.
        if(TimeUtils.isSameDay(now, lastSessionTime)){
            if(now - lastSessionTime > (30 * 1000)){
                HuluConfig.setSessionCount(true);
            }else{
                HuluConfig.setSessionCount(false);
            }
        }
        sessionRecorded = false;

    }

    @Override
    public void onAppPause(Context context) {
        appEndTime = System.currentTimeMillis();
        long appDuration = appEndTime - appStartTime;
        // Durations over 5,000 ms and up to 86,400,000 ms are stored; a 3,000 ms visit stores
        // nothing and leaves sessionRecorded false, so a resume within 30 s extends it.
        if(appDuration <= (24 * 60 * 60 * 1000) && appDuration > (5 * 1000)) {
            HuluConfig.setAppDuration(appDuration);
            HuluConfig.setSessionTime();
            sessionRecorded = true;
        }
    }

    @Override
    public void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metrics) {

    }

    @Override
    public void onValueEvent(Context context, String category, String variable, String label, long duration, List<IMetrics> metrics) {

    }

    @Override
    public void onActionCountEvent(Context context,String eventCode) {

    }
}
