/*
 * Forwards each lifecycle, page-timing and event call to two analytics SDKs, Baidu's StatService
 * first and then Umeng's MobclickAgent, so both receive the same IDs. Page timing pairs
 * onPageStart with an onPageEnd that uses the same name.
 */
package com.tellario.zhuangbi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计
 */
public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";


    /**
     * 在主程序的onResume调用
     */
    public static void onStatResume(Context context) {
        StatService.onResume(context);
        MobclickAgent.onResume(context);

    }

    /**
     * 在主程序的onPause调用
     */
    public static void onStatPause(Context context) {
        StatService.onPause(context);
        MobclickAgent.onPause(context);

    }

    /**
     * activity统计时间的计量
     */
    public static void onPageStart(Context context, String name) {
        // A null name reaches StatService as "" but is passed to MobclickAgent unchanged.
        StatService.onPageStart(context, name != null ? name : "");
        MobclickAgent.onPageStart(name);
    }

    /**
     * activity统计时间的计量
     */
    public static void onPageEnd(Context context, String name) {
        StatService.onPageEnd(context, name != null ? name : "");
        MobclickAgent.onPageEnd(name);
    }

    /**
     * 计算一个事件的触发次数
     */
    public static void onEvent(Context mcontext, String eventID) {
        // This overload has no label, so StatService is given "" in its place.
        StatService.onEvent(mcontext, eventID, "");
        MobclickAgent.onEvent(mcontext, eventID);
    }

    /**
     * 标志定义一个事件的标签，便于统计所有标签点击率
     */
    public static void onEvent(Context mcontext, String eventID, String label) {
        StatService.onEvent(mcontext, eventID, label);
        MobclickAgent.onEvent(mcontext, eventID, label);
    }


    public static void onEvent(Context mcontext, String eventId, Map<String, String> hashMap) {
        // StatService takes only a string label here, so the map's keys, not its values, are
        // joined with commas: {"from":"home","type":"a"} gives "from,type", in keySet iteration
        // order. Umeng gets the whole map. A null map throws NullPointerException before either
        // SDK is called.
        String eventAttri = TextUtils.join(",", hashMap.keySet());
        StatService.onEvent(mcontext, eventId, eventAttri);
        MobclickAgent.onEvent(mcontext, eventId, hashMap);
    }

    /**
     * 事件持续时长统计
     */
    public static void onEventDuration(Context mcontext, String eventId, Map<String, String> hashMap, int duration) {
        // The map is flattened to its keys for StatService as in onEvent, and duration goes to
        // both SDKs, as Umeng's event value.
        String eventAttri = TextUtils.join(",", hashMap.keySet());
        StatService.onEventDuration(mcontext, eventId, eventAttri, duration);
        MobclickAgent.onEventValue(mcontext, eventId, hashMap, duration);
    }


}
