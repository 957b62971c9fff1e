/*
 * Enum of supported payment platforms, each carrying a string key that convert matches back to a
 * constant.
 */
package com.selritra.lehopay;

/**
 * 支付平台类型枚举
 */
public enum PayPlatform {

    ALIPAY("ALIPAY"),
    WECHAT_PAY("WECHAT_PAY");

    String payPlatform;

    PayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayPlatform(){
        return payPlatform;
    }

    /**
     * Matching ignores case, so "alipay" yields ALIPAY; any unmatched or null input returns null.
     */
    public static PayPlatform convert(String payPlatform){
        if(ALIPAY.payPlatform.equalsIgnoreCase(payPlatform)){
            return ALIPAY;
        }else if(WECHAT_PAY.payPlatform.equalsIgnoreCase(payPlatform)){
            return WECHAT_PAY;
        }
        return null;
    }
}
