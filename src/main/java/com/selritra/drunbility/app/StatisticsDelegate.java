package com.selritra.drunbility.app;

import android.content.Context;

import java.util.Map;

/**
 * 统计代理
 */
public interface StatisticsDelegate {
    /**
     * resume 统计数据上传
     * @param context
     */
    void onStatResume(Context context);

    /**
     * pause 统计数据上传
     * @param context
     */
    void onStatPause(Context context);

    /**
     * 页面统计开始
     * @param context
     * @param pageName
     */
    void onPageStart(Context context, String pageName);

    /**
     * 页面统计结束
     * @param context
     * @param pageName
     */
    void onPageEnd(Context context, String pageName);

    /**
     * 上传 自定义事件
     * @param context
     * @param event
     */
    void onEvent(Context context, String event);

    /**
     * 上传 自定义事件
     * @param context
     * @param event
     * @param label
     */
    void onEvent(Context context, String event, String label);

    /**
     * 自定义事件发生时传递参数
     * @param context
     * @param event
     * @param params
     */
    void onEvent(Context context, String event, Map<String, String> params);

    /**
     * 统计事件发生时长
     * @param context
     * @param event
     * @param params
     * @param value
     */
    void onEventDuration(Context context, String event, Map<String, String> params, int value);
}
