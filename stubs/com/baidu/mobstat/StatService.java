/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService), called members only: the
 * served jar lacks onResume(Context) and onPause(Context), and its reports go to Baidu's servers,
 * which can't be had here. It keeps the SDK's bookkeeping on the device (screen sessions and page
 * times) and writes each report to the log under the tag "StatService" instead of sending it.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    // Start times (elapsed realtime) of the open screen sessions, by screen class, and of the
    // open pages, by page name.
    private static final Map<String, Long> sSessions = new HashMap<>();
    private static final Map<String, Long> sPages = new HashMap<>();

    public static synchronized void onResume(Context context) {
        String screen = context.getClass().getName();
        sSessions.put(screen, SystemClock.elapsedRealtime());
        Log.i(TAG, "resume " + screen);
    }

    public static synchronized void onPause(Context context) {
        String screen = context.getClass().getName();
        Log.i(TAG, "pause " + screen + " after " + elapsedSince(sSessions.remove(screen)) + " ms");
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sPages.put(pageName, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = sPages.remove(pageName);
        if (start == null) {
            // As the SDK: an end without its start is not counted.
            Log.w(TAG, "page end without start " + pageName);
            return;
        }
        Log.i(TAG, "page end " + pageName + " after " + elapsedSince(start) + " ms");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label=" + label);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        Log.i(TAG, "event " + eventId + " label=" + label + " duration=" + milliseconds + " ms");
    }

    private static long elapsedSince(Long start) {
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
