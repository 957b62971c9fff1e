package com.selritra.lehopay.callback;

import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.exception.PayException;

import java.util.Map;

/**
 * 订单支付回调
 */
public interface OnOrderPayCallback {

    /**
     * 支付开始
     * @param payPlatform 支付平台
     */
    void onPayStart(PayPlatform payPlatform);

    /**
     * 支付成功（已通过支付结果校验）
     * @param payPlatform 支付平台
     * @param result 支付结果
     * @param data 支付原始数据
     */
    void onPaySuccess(PayPlatform payPlatform, Map<String, String> result, String data);

    /**
     * 支付失败
     * @param payPlatform 支付平台
     * @param e 失败原因，kind 区分未安装客户端、用户取消和其它问题
     */
    void onPayError(PayPlatform payPlatform, PayException e);
}
