/*
 * Forwards selected analytics events to a LogReporter together with shared dimensions and device
 * details. Metrics from updateUserMetrics and updateStateMetrics are merged into one concurrent
 * map, which the LogConfiguration copies into the common parameters the reporter asks for. Action
 * and value events are sent only when category plus "_" plus action or variable is in EVENT_SET,
 * while count events skip that check. Page and app lifecycle callbacks do nothing here.
 */
package com.raltalix.qsapp.statis;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.log.LogConfiguration;
import com.raltalix.qsapp.log.LogReporter;
import com.raltalix.qsapp.log.LogReporterFactory;
import com.raltalix.qsapp.log.LogSender;
import com.raltalix.qsapp.statis.model.IMetrics;
import com.raltalix.qsapp.utils.SystemUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class IFStatisticsHandler implements IStatisticsHandler{


    /**
     * 需要进行监控统计的事件列表
     */
    private static final Set<String> EVENT_SET = new HashSet<>();

    static {
        EVENT_SET.add("video_play_duration");
        EVENT_SET.add("video_play_start_download");

    }
    private LogReporter logReporter;

    /**
     * 公共选项
     */
    private Map<String, String> commonDimensions = new ConcurrentHashMap<>();

    public IFStatisticsHandler() {
        // Instance field initializers run before the constructor body, so logConfiguration and
        // commonDimensions are already set although declared further down.
        logReporter = LogReporterFactory.newLogReporter(LibApp.getAppContext(), logConfiguration);
    }

    /**
     * 配置
     */
    private LogConfiguration logConfiguration = new LogConfiguration() {
        @Override
        public Map<String, String> buildVolatileCommonParams(Context context) {
            // Returns a fresh copy on each call, so later merges into commonDimensions do not
            // change a map already handed out.
            return new HashMap<>(commonDimensions);
        }

        @Override
        public Map<String, String> buildStableCommonParams(Context context) {
            Map<String, String> map = new HashMap<>();
            // Dimensions go in first, so device fields written after them replace any dimension
            // with the same key, such as "model".
            map.putAll(commonDimensions);
            map.put("model", Build.MODEL);
            map.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
            map.put("vc", String.valueOf(SystemUtils.getVersionCode(context)));
            map.put("vn", SystemUtils.getVersionName(context));
            map.put("mac", SystemUtils.getMacAddress(context));
            map.put("imei", SystemUtils.getImei(context));
            map.put("tz", TimeZone.getDefault().getID());
            map.put("locale", Locale.getDefault().getDisplayName());
            map.put("from", context.getPackageName());

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The country comes from the SIM and falls back to the network; "op" is left out when
            // both are empty.
            String country = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getNetworkCountryIso();
            }
            if (!TextUtils.isEmpty(country)) {
                map.put("op", country);
            }
            return map;
        }

        @Override
        public LogSender.SenderPolicyModel getWifiSendPolicy() {
            // Wi-Fi and mobile use the same policy: REAL_TIME with a value of 50,000.
            return new LogSender.SenderPolicyModel(LogSender.TimePolicy.REAL_TIME, (long) 50 * 1000);
        }

        @Override
        public LogSender.SenderPolicyModel getMobileSendPolicy() {
            return new LogSender.SenderPolicyModel(LogSender.TimePolicy.REAL_TIME, (long) 50 * 1000);
        }
    };

    @Override
    public void updateUserMetrics(List<IMetrics> userMetrics) {
        Map<String, String> map = Statistics.toMap(userMetrics);
        // Keys already present are overwritten, so for a key shared by user and state metrics the
        // latest update from either method wins.
        commonDimensions.putAll(map);
    }

    @Override
    public void updateStateMetrics(List<IMetrics> stateMetrics) {
        Map<String, String> map = Statistics.toMap(stateMetrics);
        commonDimensions.putAll(map);
    }

    @Override
    public void onPageStart(String page) {

    }

    @Override
    public void onPageEnd(String page) {

    }

    @Override
    public void onAppResume(Context context) {

    }

    @Override
    public void onAppPause(Context context) {

    }

    @Override
    public void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metrics) {
        // For example category "video_play" with action "start_download" gives
        // "video_play_start_download", which is tracked; any other pair is dropped without a
        // report.
        String eventId = category + "_" + action;
        if (isTrackedEvent(eventId)) {
            Map<String, String> map = Statistics.toMap(metrics);
            // The label is added after the metrics, so a non-empty label replaces a metric also
            // named "label".
            if (!TextUtils.isEmpty(label)) {
                map.put("label", label);
            }
            logReporter.onActionEvent(eventId, map);
        }
    }

    @Override
    public void onValueEvent(Context context, String category, String variable, String label, long duration, List<IMetrics> metrics) {
        // Same id scheme as onActionEvent; "video_play" with variable "duration" is the tracked
        // value event, and duration is passed on unchanged.
        String eventId = category + "_" + variable;
        if (isTrackedEvent(eventId)) {
            Map<String, String> map = Statistics.toMap(metrics);
            if (!TextUtils.isEmpty(label)) {
                map.put("label", label);
            }
            logReporter.onValueEvent(eventId, duration, map);
        }
    }

    @Override
    public void onActionCountEvent(Context context,String eventCode) {
    // No EVENT_SET check here, so every code is reported, each call with a count of 1.
    logReporter.onActionEvent(eventCode,1);
    }


    private boolean isTrackedEvent(String eventId) {

        return EVENT_SET.contains(eventId);
    }

    /**
     * 取消定时任务并发送所有日志
     */
    public void cancelScheduleExecAndSendALL() {
        // Delegates directly to the reporter; this handler keeps no queue of its own.
        logReporter.cancelScheduleExecAndSendALL();
    }
}
