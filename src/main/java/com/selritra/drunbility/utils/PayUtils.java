/*
 * Obtains server-signed payment parameters for a catalog item before a payment SDK call.
 * generateOrderInfo picks the Alipay or WeChat Pay path. Each path sends a command with the item's
 * zbId and the current user's id through NetworkApi, and its listener turns the typed response
 * into a PayParams map for the caller's callback. Every failure, whether an unknown platform,
 * missing WeChat configuration or an empty response, goes to onGenerateError. The callback may be
 * null, in which case results are dropped.
 */
package com.selritra.drunbility.utils;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.RequestParams;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.volley.Request;
import com.selritra.drunbility.api.ApiListener;
import com.selritra.drunbility.api.ApiResponse;
import com.selritra.drunbility.api.NetworkApi;
import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.model.AlipayOrder;
import com.selritra.drunbility.model.CategoryItem;
import com.selritra.drunbility.model.WeChatOrder;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.config.PayPlatformConfigs;
import com.selritra.lehopay.content.PayParams;

import java.lang.reflect.Type;

public class PayUtils {
    private static final String TAG = "PayUtils";

    /**
     * An unknown or null platform falls to the else branch and is reported at once through the
     * callback, with no network call.
     */
    public static void generateOrderInfo(PayPlatform platform,
                                         final CategoryItem item,
                                         final OnGenerateOrderInfoCallback callback) {
        if (platform == PayPlatform.ALIPAY) {
            generateAlipayOrderInfo(item, callback);
        } else if (platform == PayPlatform.WECHAT_PAY) {
            generateWeChatOrderInfo(item, callback);
        } else {
            if(null != callback){
                callback.onGenerateError(new IllegalArgumentException("未知的支付平台~"));
            }
        }
    }

    private static void generateWeChatOrderInfo(final CategoryItem item,
                                                final OnGenerateOrderInfoCallback callback) {
        // check the WeChat pay config.
        PayPlatformConfigs.WeChatPay weChatPay = (PayPlatformConfigs.WeChatPay) PayPlatformConfigs.mConfigs.get(PayPlatform.WECHAT_PAY);
        // WeChat needs the merchant and app ids from the configured WeChatPay entry; without them
        // the request is never sent.
        if (!weChatPay.isConfigured()) {
            if(null != callback){
                callback.onGenerateError(new RuntimeException("未配置微信支付配置信息~"));
            }
            DLog.e("Lehopay", "未配置微信支付配置信息~");
            return;
        }

        // cmd selects the server command; the WeChat request also carries the configured merchant
        // id and app id.
        RequestParams requestParams = RequestParams.create();
        requestParams.add("cmd", "Zb.genWeixinOrder");
        requestParams.add("targetId", item.zbId);
        requestParams.add("ownerUserId", DrunbilityApp.getApp().getUserInfo().userId);
        requestParams.add("mch_id", weChatPay.partnerId);
        requestParams.add("appid", weChatPay.appId);
        NetworkApi.requestApi(requestParams, new ApiListener<WeChatOrder>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<WeChatOrder>> volleyRequest, ApiResponse<WeChatOrder> response) {
                // The order is used only when the server returned one and its check() passes; any
                // other outcome is routed through onError, so callers see one error path.
                if (null != response && null != response.getRes() && response.getRes().check()) {
                    WeChatOrder weChatOrder = response.getRes();
                    // Copies the signed order field by field into PayParams under fixed keys;
                    // nothing is computed locally, and the sign value comes from the response.
                    PayParams params = new PayParams();
                    params.add("appid", weChatOrder.appId);
                    params.add("partnerid", weChatOrder.partnerId);
                    params.add("prepayid", weChatOrder.prepayId);
                    params.add("package", weChatOrder.packageValue);
                    params.add("noncestr", weChatOrder.nonceStr);
                    params.add("timestamp", weChatOrder.timestamp);
                    params.add("sign", weChatOrder.sign);
                    params.add("extData", weChatOrder.extData);
                    if(null != callback){
                        callback.onGenerateSuccess(params);
                    }
                } else {
                    // A NullPointerException is wrapped via NetworkException.convert, so empty or
                    // failed-check responses reach the same callback as network errors.
                    onError(NetworkException.convert(new NullPointerException()));
                }
            }

            @Override
            public void onError(NetworkException error) {
                if(null != callback){
                    callback.onGenerateError(error);
                }
            }

            // The anonymous TypeToken subclass keeps the generic argument, so the response is
            // parsed as ApiResponse<WeChatOrder> rather than a raw ApiResponse.
            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<WeChatOrder>>() {
                }.getType();
            }
        });
    }

    /**
     * Alipay needs no local configuration check; the server returns one prepared order string.
     */
    private static void generateAlipayOrderInfo(CategoryItem item, final OnGenerateOrderInfoCallback callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.add("cmd", "Zb.genAlipayOrder");
        requestParams.add("targetId", item.zbId);
        requestParams.add("ownerUserId", DrunbilityApp.getApp().getUserInfo().userId);
        NetworkApi.requestApi(requestParams, new ApiListener<AlipayOrder>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Request<ApiResponse<AlipayOrder>> request, ApiResponse<AlipayOrder> response) {
                // Unlike the WeChat path, no check() runs here: any non-null result is accepted,
                // and its data is passed on as order_info.
                if (null != response && null != response.getRes()) {
                    PayParams params = new PayParams();
                    params.add("order_info", response.getRes().data);
                    if(null != callback){
                        callback.onGenerateSuccess(params);
                    }
                } else {
                    onError(NetworkException.convert(new NullPointerException()));
                }
            }

            @Override
            public void onError(NetworkException error) {
                if(null != callback){
                    callback.onGenerateError(error);
                }
            }

            @Override
            public Type getResultType() {
                return new TypeToken<ApiResponse<AlipayOrder>>() {
                }.getType();
            }
        });
    }

    /**
     * Result of order generation; implementations receive either the ready PayParams or the cause
     * of failure.
     */
    public interface OnGenerateOrderInfoCallback {
        void onGenerateError(Throwable e);

        void onGenerateSuccess(PayParams payParams);
    }
}
