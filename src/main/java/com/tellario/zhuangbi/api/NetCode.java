/*
 * Holds the API and CDN base URLs and refreshes them from the server. host() returns the current
 * host and, at most once every 24 hours, queues a Secret.getServer request. That reply replaces
 * both hosts and stores update, discovery and splash settings in Pref. Since api() calls host(),
 * building any request can start that check. The refresh is asynchronous, so the call that starts
 * it still returns the previous host.
 */
package com.tellario.zhuangbi.api;

import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.model.ServerModel;
import com.tellario.zhuangbi.utils.Pref;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NetCode {

    private static final String DEFAULT_HOST =  "http://www.app-host.example";
    private static final String DEFAULT_CDNHOST =  "http://cdn.app-host.example";
    private static long lastCheckServerTime = 0;


    public static final String DEFAULT_HOME = "http://www.app-host.example";

    private static String mHost = DEFAULT_HOST;
    private static String mCDNHost = DEFAULT_CDNHOST;

    public static  synchronized String host() {

        final long currentTimeMillis = System.currentTimeMillis();
        // 每天最多向服务器查询一次配置
        if (currentTimeMillis - lastCheckServerTime > 86400000) {
            // The timestamp is set before the request is built because requestApi calls api() and
            // so host() again on this thread. The lock is reentrant, and the new time makes that
            // nested call skip the check instead of queueing another request. Starting from 0
            // means the first call always checks.
            lastCheckServerTime = currentTimeMillis;
            // A cacheTime of 600000 ms caches a successful reply for 10 minutes, so a later check
            // within that window can be served from disk.
            BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getServer").add("type","color"), new BaseApiListener<ServerModel>() {

                @Override
                public Type getApiResponseType() {
                    return new TypeToken<ApiResponse<ServerModel>>() {}.getType();
                }

                @Override
                public void onResponseSuccess(ApiRequest<ServerModel> apiRequest, ApiResponse<ServerModel> response) {
                    ServerModel sm = response.getRes();
                    if (sm != null) {
                        Pref.get().put(ServerModel.KEY_UPDATE_TYPE, sm.getUpdateType());
                        Pref.get().put(ServerModel.KEY_SAVE_WITH_QR, sm.isSaveWithQR());
                        Pref.get().put(ServerModel.KEY_SHOWDISCOVERTEST, sm.isShowDiscoveryTest());
                        Pref.get().put(ServerModel.KEY_SHOWDISCOVERBEAUTY, sm.isShowDiscoveryBeauty());
                        // Only the first listed host is used; an empty or missing list keeps the
                        // current value.
                        if (sm.getHost() != null && sm.getHost().size() > 0) {
                            mHost = sm.getHost().get(0);
                        }
                        if (sm.getCdnHost() != null && sm.getCdnHost().size() > 0) {
                            mCDNHost = sm.getCdnHost().get(0);
                        }
                        if (sm.isMaintenance){
                            ToastUtil.shortToast(DrunbilityApp.getInstance(), DrunbilityApp.getInstance().getResources().getString(R.string.server_error_info));
                        }
                        // Every outcome writes IS_SHOW_IMG_SPLASH, so a missing payload, a server
                        // error or a transport failure turns the image splash off.
                        if (sm.hasSplash()){
                            Pref.get().put("IS_SHOW_IMG_SPLASH", true);
                            Pref.get().put("IMAGE_SPLASH_IMG", sm.splash.image);
                            Pref.get().put("IMAGE_SPLASH_URL", sm.splash.url);
                            Pref.get().put("IMAGE_SPLASH_DURATION_FIX_BUG", sm.splash.duration);
                        }else {
                            Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                        }
                    }else {
                        Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                    }
                }

                @Override
                public void onError(ApiRequest<ServerModel> apiRequest, String err) {
                    super.onError(apiRequest, err);
                    Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                }

                @Override
                public void onResponseError(ApiRequest<ServerModel> apiRequest, ApiResponse<ServerModel> response) {
                    super.onResponseError(apiRequest, response);
                    Pref.get().put("IS_SHOW_IMG_SPLASH", false);
                }
            },600000);
        }
        return mHost;
    }


    public final static String cmd = "cmd";

    public static String api() {
        return host() + "/s/api";
    }

    public static String cdnHost() {
        return mCDNHost;
    }


}
