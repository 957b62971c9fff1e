package com.selritra.lehopay;

import java.util.Map;

/**
 * 支付结果校验后的投递：{@link PayResultVerifyer} 校验通过时调用 onCompleted，否则调用 onError。
 */
public interface OnPayResultDelivery {

    /**
     * 校验通过
     * @param payPlatform 支付平台
     * @param result 支付结果
     * @param data 支付原始数据
     */
    void onCompleted(PayPlatform payPlatform, Map<String, String> result, String data);

    /**
     * 校验未通过；PayException 原样交给支付回调，其它异常按未知问题处理
     * @param e 异常
     */
    void onError(Exception e);
}
