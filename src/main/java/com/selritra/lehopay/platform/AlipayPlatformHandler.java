/*
 * Runs an Alipay payment. onStartPay checks the client and the parameters, stores the caller's
 * callback, then runs the Alipay SDK PayTask inside an Observable and parses its result string. A
 * returned result goes to onPayCompleted, which runs the configured result verifier through
 * PayResultVerifyeSubscribe and reports success or failure to the stored callback. The stored
 * callback is cleared after the first success or error, so each payment reports its outcome at
 * most once, and onDestroy drops it.
 */
package com.selritra.lehopay.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.config.PayPlatformConfigs;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.content.PayResult;
import com.selritra.lehopay.exception.PayException;
import com.selritra.lehopay.utils.AlipayUtils;

import java.util.Map;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeCompat;
import net.evtatec.observable.SubscriberHandler;

public class AlipayPlatformHandler extends BasePlatformHandler{

    private static final String TAG = "AlipayPlatformHandler";

    private PayPlatform mPayPlatform;

    /**
     * Set only when a payment actually starts; a new onStartPay replaces any earlier pending
     * callback.
     */
    private OnOrderPayCallback mOrderPayCallback;

    public AlipayPlatformHandler(PayPlatformConfigs.PlatformConfig platformConfig) {
        super(platformConfig);
        mPayPlatform = platformConfig.getPayPlatform();
    }

    @Override
    public boolean onStartPay(final Activity activity, final PayParams params, OnOrderPayCallback callback) {
        boolean result = false;
        // Failures before the payment starts go straight to the given callback, not the stored
        // one, and onStartPay returns false.
        if(!checkInstalled(activity)){
            if(callback != null){
                callback.onPayError(mPayPlatform,new PayException(PayException.Kind.NO_CLIENT));
            }
        }else{
            if(activity == null || params == null || !params.check()){
                if(callback != null){
                    callback.onPayError(mPayPlatform,new PayException(PayException.Kind.UNKNOWN));
                }
                //启用支付宝钱包支付
            }else{
                // The callback must be stored before onPayStart, which reads it from the field.
                mOrderPayCallback = callback;
                onPayStart();
                // Activity and params are handed to OnSubscribeCompat and read back by index in
                // execute: 0 for the activity and 1 for the params. The order here must match.
                Observable.create(new OnSubscribeCompat<PayResult>(activity,params){
                    @Override
                    public PayResult execute() throws Exception {
                        Activity context = (Activity) getParams(0);
                        PayParams params = (PayParams) getParams(1);
                        PayTask alipay = new PayTask(context);
                        // The order string comes from the order_info parameter, so callers must
                        // supply that key.
                        String payResult = alipay.pay(params.get("order_info"), true);
                        if(TextUtils.isEmpty(payResult)){
                            throw new IllegalStateException("The pay result is NULL");
                        }
                        PayResult result = new PayResult();
                        result.result = AlipayUtils.resultParser(payResult);
                        result.data = payResult;
                        return result;
                    }
                }).subscribe(new SubscriberHandler<PayResult>(){
                    @Override
                    public void onSuccess(PayResult payResult) throws Exception {
                        // A returned result only means the SDK answered; whether it counts as paid
                        // is decided by the verifier in onPayCompleted.
                        onPayCompleted(payResult.result, payResult.data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        onPayError(new PayException(PayException.Kind.UNKNOWN,throwable));
                    }

                });
                // True means the payment was launched, not that it succeeded; the outcome arrives
                // through the callback.
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onPayCompleted(Map<String, String> resultMap,String data) {
        Observable.create(new PayResultVerifyeSubscribe(mPayPlatform, new PayResult(resultMap, data)))
                .subscribe(new SubscriberHandler<PayResult>(){
                    @Override
                    public void onSuccess(PayResult payResult) throws Exception {
                        if(mOrderPayCallback != null){
                            mOrderPayCallback.onPaySuccess(mPayPlatform, payResult.result, payResult.data);
                            mOrderPayCallback = null;
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Errors from the verifier keep their kind when they are PayExceptions;
                        // anything else is wrapped as UNKNOWN.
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
    public boolean checkInstalled(Context context) {
        return AlipayUtils.checkInstalled(context);
    }

    @Override
    public void onPayError(PayException throwable) {
        // The field is null after a success or an earlier error, so a late second error is
        // dropped.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOrderPayCallback = null;
    }
}
