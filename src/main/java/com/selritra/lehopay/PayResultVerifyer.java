package com.selritra.lehopay;

import java.util.Map;

public interface PayResultVerifyer {

    /**
     * 支付结果校验
     * @param payPlatform 支付平台
     * @param result 支付结果
     * @param data 支付原始数据
     * @param delivery 结果回调
     */
    void verify(PayPlatform payPlatform,Map<String,String> result,String data,OnPayResultDelivery delivery);

}
