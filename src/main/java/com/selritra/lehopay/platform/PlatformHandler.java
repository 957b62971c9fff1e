package com.selritra.lehopay.platform;

import android.app.Activity;
import android.content.Context;

import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.exception.PayException;

import java.util.Map;

/**
 * 平台处理接口
 */
interface PlatformHandler {

    /**
     * 发起支付回调
     * @param activity activity 对象
     * @param params 支付参数
     * @param callback 支付结果回调
     * @return 是否发起支付，false：客户端未安装、参数为空、平台未支持、等情况
     */
    boolean onStartPay(Activity activity, PayParams params,OnOrderPayCallback callback);

    /**
     * 检测客户端是否安装
     * @param context context 对象
     * @return true：安装
     */
    boolean checkInstalled(Context context);

    /**
     * 同步支付结果解析，校验支付结果
     * @param result 支付结果数据
     * @param data 原始支付数据
     */
    void onPayCompleted(Map<String,String> result,String data);

    /**
     * 支付失败回调
     * @param throwable 支付失败异常
     */
    void onPayError(PayException throwable);

    /**
     * 支付开始回调
     */
    void onPayStart();

}
