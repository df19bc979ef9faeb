package com.raltalix.qsapp.statis;

import android.content.Context;

import com.raltalix.qsapp.statis.model.IMetrics;

import java.util.List;

/**
 * 若要新增对第三方统计的支持，新建一个类实现此接口即可
 */
public interface IStatisticsHandler {
    /**
     * 设置用户属性
     */
    void updateUserMetrics(List<IMetrics> userMetrics);

    /**
     * 设置状态属性
     */
    void updateStateMetrics(List<IMetrics> stateMetrics);

    /**
     * 对某个页面的进入事件进行打点
     */
    void onPageStart(String page);

    /**
     * 对某个页面的离开事件进行打点
     */
    void onPageEnd(String page);

    /**
     * 应用启动
     */
    void onAppResume(Context context);

    /**
     * 应用退出
     */
    void onAppPause(Context context);

    /**
     * 发送一个事件
     *
     * @param category 事件类别
     * @param action   事件动作
     * @param label    事件标签
     * @param metrics  该事件携带参数
     */
    void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metrics);

    /**
     * 发送一个事件
     *
     * @param category 事件类别
     * @param variable 事件动作
     * @param label    事件标签
     * @param duration 耗时
     * @param metrics  该事件携带参数
     */
    void onValueEvent(Context context, String category, String variable, String label, long duration, List<IMetrics> metrics);

    /**
     * 对某个事件进行计数
     */
    void onActionCountEvent(Context context ,String eventCode);

}
