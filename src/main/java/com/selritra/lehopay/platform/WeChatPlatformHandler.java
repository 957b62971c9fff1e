/*
 * Runs a WeChat payment through the WeChat open SDK. The constructor creates and registers an
 * IWXAPI with the configured app id, and onStartPay checks the client and parameters, stores the
 * caller's callback and sends a PayReq built from PayParams. The outcome comes back separately
 * when onResp receives the SDK's response: success is verified through PayResultVerifyeSubscribe
 * before the stored callback hears about it, while cancel or other error codes go straight to
 * onPayError. The callback is cleared after the first success or error, and onDestroy drops both
 * it and the IWXAPI.
 */
package com.selritra.lehopay.platform;

import android.app.Activity;
import android.content.Context;

import com.selritra.lehopay.Lehopay;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.config.PayPlatformConfigs;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.content.PayResult;
import com.selritra.lehopay.exception.PayException;
import com.selritra.lehopay.utils.ObjectUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import net.evtatec.observable.Observable;
import net.evtatec.observable.SubscriberHandler;

public class WeChatPlatformHandler extends BasePlatformHandler{

    /**
     * Same object as the base class's config, kept with its WeChatPay type so the app id can be
     * read without casting.
     */
    private PayPlatformConfigs.WeChatPay mPlatformConfig;

    private PayPlatform mPayPlatform;

    private OnOrderPayCallback mOrderPayCallback;

    private IWXAPI mIWXAPI;

    public WeChatPlatformHandler(PayPlatformConfigs.PlatformConfig platformConfig) {
        super(platformConfig);
        mPayPlatform = platformConfig.getPayPlatform();
        mPlatformConfig = (PayPlatformConfigs.WeChatPay) platformConfig;
        // Needs Lehopay initialized, and the WeChat app id must be set in PayPlatformConfigs
        // before this handler is first created, since it is read only here.
        mIWXAPI = WXAPIFactory.createWXAPI(Lehopay.getPayer().getContext(),mPlatformConfig.appId);
        mIWXAPI.registerApp(mPlatformConfig.appId);
    }

    @Override
    public boolean onStartPay(Activity activity,PayParams params, OnOrderPayCallback callback) {
        boolean result = false;
        // checkInstalled ignores the activity and asks the IWXAPI, so a null activity still
        // reaches the parameter check below.
        if(!checkInstalled(activity)){
            if(callback != null){
                callback.onPayError(mPayPlatform,new PayException(PayException.Kind.NO_CLIENT));
            }
        }else{
            // 570425345：微信客户端支持支付的最低 API 版本
            if(activity == null || params == null || !params.check() || mIWXAPI.getWXAppSupportAPI() < 570425345){
                if(callback != null){
                    callback.onPayError(mPayPlatform,new PayException(PayException.Kind.UNKNOWN));
                }
            }else{
                // Stored before onPayStart so that callback receives the start notice and, later,
                // the result from onResp.
                mOrderPayCallback = callback;

                onPayStart();

                PayReq request = new PayReq();
                // Every request field is copied from PayParams by its WeChat key; a missing key
                // leaves that field null rather than failing here.
                request.appId =  params.get(PayPlatformConstants.WeChat.REQ_APP_ID);
                request.partnerId = params.get(PayPlatformConstants.WeChat.REQ_PARTNER_ID);
                request.prepayId= params.get(PayPlatformConstants.WeChat.REQ_PREPAY_ID);
                request.nonceStr= params.get(PayPlatformConstants.WeChat.REQ_NONCE_STR);
                request.timeStamp= params.get(PayPlatformConstants.WeChat.REQ_TIME_STAMP);
                request.packageValue=params.get(PayPlatformConstants.WeChat.REQ_PACKAGE_VALUE);
                request.sign= params.get(PayPlatformConstants.WeChat.REQ_SIGN);

                request.extData = params.get(PayPlatformConstants.WeChat.REQ_EXT_DATA);

                mIWXAPI.sendReq(request);
                // True means the request was handed to the SDK; success or failure arrives later
                // through onResp.
                result = true;

            }
        }
        return result;
    }

    @Override
    public boolean checkInstalled(Context context) {
        return mIWXAPI.isWXAppInstalled();
    }

    @Override
    public void onPayCompleted(Map<String, String> result,String data) {
        Observable.create(new PayResultVerifyeSubscribe(mPayPlatform,new PayResult(result,data)))
                .subscribe(new SubscriberHandler<PayResult>(){
                    @Override
                    public void onSuccess(PayResult payResult) throws Exception {
                        if(mOrderPayCallback != null){
                            mOrderPayCallback.onPaySuccess(mPayPlatform,payResult.result,payResult.data);
                            mOrderPayCallback = null;
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        if(throwable instanceof PayException){
                            onPayError((PayException) throwable);
                        }else{
                            onPayError(new PayException(PayException.Kind.UNKNOWN,throwable));
                        }
                    }
                });
    }

    @Override
    public void onPayError(PayException throwable) {
        if(mOrderPayCallback != null){
            mOrderPayCallback.onPayError(mPayPlatform,throwable);
            mOrderPayCallback = null;
        }
    }

    @Override
    public void onPayStart() {
        if(mOrderPayCallback != null){
            mOrderPayCallback.onPayStart(mPayPlatform);
        }
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    /**
     * Incoming requests are ignored; only responses drive the payment outcome.
     */
    public void onReq(BaseReq baseReq){

    }

    public void onResp(BaseResp baseResp){
        // 5：微信支付响应类型
        if (baseResp.getType() == 5) {
            PayResp resp = (PayResp) baseResp;
            // An errCode of 0 is treated as paid and goes through verification, with a map and a
            // string built from the response by ObjectUtils. A code of -2 becomes USER_CANCEL, and
            // any other code becomes UNKNOWN carrying the response text.
            if (resp.errCode == 0) {
                onPayCompleted(ObjectUtils.pubFieldToMap(resp), ObjectUtils.toString(resp));
            } else if (resp.errCode == -2) {
                onPayError(new PayException(PayException.Kind.USER_CANCEL));
            } else {
                onPayError(new PayException(PayException.Kind.UNKNOWN, ObjectUtils.toString(resp)));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOrderPayCallback = null;
        mIWXAPI = null;
    }
}
