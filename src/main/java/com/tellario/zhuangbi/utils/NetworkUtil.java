package com.tellario.zhuangbi.utils;

import android.content.Context;

import com.selritra.mobbdads.common.utils.NetworkUtils;

/**
 * Network state, as the ad library's NetworkUtils reads it.
 */
public class NetworkUtil {

    /**
     * True when there is an active, connected network.
     */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
