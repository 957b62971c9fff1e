/*
 * Process-wide entry point for payments. init builds one instance from a LehopayConfiguration, and
 * getPayer hands it out to callers and to the platform handlers, which also read its context and
 * result verifier. startPay looks up a handler for the requested platform, creating and caching
 * Alipay or WeChat handlers on first use from the shared PayPlatformConfigs entries, then
 * delegates the whole payment to it. init must run before getPayer or startPay, and onDestroy
 * tears down every cached handler and clears the instance.
 */
package com.selritra.lehopay;

import android.app.Activity;
import android.content.Context;

import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.config.PayPlatformConfigs;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.exception.PayException;
import com.selritra.lehopay.platform.AlipayPlatformHandler;
import com.selritra.lehopay.platform.BasePlatformHandler;
import com.selritra.lehopay.platform.WeChatPlatformHandler;
import com.selritra.lehopay.utils.Verify;

import java.util.HashMap;
import java.util.Map;

public class Lehopay {

    private static final String TAG = "Lehopay";

    private static Lehopay INSTANCE;

    private Context mContext;
    private PayResultVerifyer mPayResultVerifyer;

    private Map<PayPlatform,BasePlatformHandler> mPlatformHandlers;

    /**
     * 初始化 Lehopay
     */
    public static void init(LehopayConfiguration configuration) {
        // Double-checked creation means only the first successful init takes effect; later calls
        // keep that instance and ignore their configuration.
        if (INSTANCE == null) {
            synchronized(Lehopay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Lehopay(Verify.checkNotNull(configuration));
                }
            }
        }
    }

    /**
     * 获取 Lehopay
     * */
    public static Lehopay getPayer() {
        return Verify.checkNotNull(INSTANCE,"The Lehopay not initialize!");
    }

    private Lehopay(LehopayConfiguration configuration) {
       this.mContext = configuration.context;
       this.mPayResultVerifyer = configuration.verifyer;
       // Without a configured verifier, PayResultVerifyerImpl is used, and it reports every result
       // as completed without checking it.
       if(mPayResultVerifyer == null){
           this.mPayResultVerifyer = new PayResultVerifyerImpl();
       }
       this.mPlatformHandlers = new HashMap<>();
    }

    /**
     * 启动支付
     * @param payPlatform 支付平台类型
     * @param activity activity对象
     * @param params 支付参数
     * @param callback 支付结果回调
     * @return 是否拉起支付
     */
    public boolean startPay(PayPlatform payPlatform, Activity activity, PayParams params, OnOrderPayCallback callback){
        BasePlatformHandler platformHandler = getPlatformHandler(payPlatform);
        boolean result = false;
        // An unsupported platform gets no handler, so the caller hears an UNKNOWN error and
        // startPay returns false.
        if(platformHandler == null){
            if(callback != null){
                callback.onPayError(payPlatform,new PayException(PayException.Kind.UNKNOWN));
            }
        }else{
            result = platformHandler.onStartPay(activity,params,callback);
        }
        return result;
    }

    public BasePlatformHandler getPlatformHandler(PayPlatform payPlatform){
        BasePlatformHandler platformHandler = mPlatformHandlers.get(payPlatform);
        // Handlers are built lazily and cached per platform, so each platform keeps one handler
        // and its pending callback across calls.
        if(platformHandler == null){
            if(payPlatform == PayPlatform.ALIPAY){
                platformHandler = new AlipayPlatformHandler(PayPlatformConfigs.mConfigs.get(payPlatform));
                mPlatformHandlers.put(payPlatform,platformHandler);
            }else if(payPlatform == PayPlatform.WECHAT_PAY){
                platformHandler = new WeChatPlatformHandler(PayPlatformConfigs.mConfigs.get(payPlatform));
                mPlatformHandlers.put(payPlatform, platformHandler);
            }
        }
        return platformHandler;
    }

    public PayResultVerifyer getResultVerifyer(){
        return mPayResultVerifyer;
    }

    public void onDestroy(){
        this.mContext = null;
        for(Map.Entry<PayPlatform,BasePlatformHandler> entry:mPlatformHandlers.entrySet()){
            BasePlatformHandler platformHandler = entry.getValue();
            if(platformHandler != null){
                platformHandler.onDestroy();
            }
        }
        mPlatformHandlers.clear();
        mPlatformHandlers = null;
        INSTANCE = null;
    }

    public Context getContext() {
        return mContext;
    }
}
