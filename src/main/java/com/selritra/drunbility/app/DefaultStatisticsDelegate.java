/*
 * Placeholder statistics delegate used when the app configures none. Every callback, across all
 * onEvent overloads and onEventDuration as well as the resume, pause and page calls, ignores its
 * arguments. Each one only passes the same not-specified message to DLog.e under this class's TAG,
 * so nothing is recorded.
 */
package com.selritra.drunbility.app;

import android.content.Context;

import com.selritra.drunbility.utils.DLog;

import java.util.Map;

/**
 * 统计相关默认配置
 */
class DefaultStatisticsDelegate implements StatisticsDelegate {
    private static final String TAG = "DefaultStatisticsDelegate";

    @Override
    public void onStatResume(Context context) {
        // One log line is written per call, so a frequently called hook repeats the message each
        // time.
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onStatPause(Context context) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onPageStart(Context context, String pageName) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onEvent(Context context, String event) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onEvent(Context context, String event, String label) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> params) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }

    @Override
    public void onEventDuration(Context context, String event, Map<String, String> params, int value) {
        DLog.e(TAG, "Not specified statistical Agent.");
    }
}
