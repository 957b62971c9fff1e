/*
 * Static registry of one configuration object per payment platform, filled in a static block and
 * read by Lehopay when it builds each platform handler. setWeChatPay changes the shared WeChatPay
 * entry in place. It must run before the WeChat handler is first created, because that handler
 * reads the app id in its constructor. PlatformConfig lets handlers ask which platform a config
 * belongs to and whether its required values are set.
 */
package com.selritra.lehopay.config;

import android.text.TextUtils;

import com.selritra.lehopay.PayPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台配置
 */
public class PayPlatformConfigs {

    /**
     * Keyed by PayPlatform; entries are only filled in, never replaced, so a handler holding an
     * entry sees later field updates.
     */
    public static final Map<PayPlatform,PlatformConfig> mConfigs = new HashMap<PayPlatform,PlatformConfig>();

    static {
        mConfigs.put(PayPlatform.WECHAT_PAY,new WeChatPay());
        mConfigs.put(PayPlatform.ALIPAY,new Alipay());
    }

    public static void setAlipay(){

    }

    public static void setWeChatPay(String appId,String appSecret,String partnerId){
        // The cast relies on the static block having stored a WeChatPay under WECHAT_PAY.
        WeChatPay weChatPay = (WeChatPay) mConfigs.get(PayPlatform.WECHAT_PAY);
        weChatPay.appId = appId;
        weChatPay.appSecret = appSecret;
        weChatPay.partnerId = partnerId;
    }

    /**
     * 平台配置
     */
    public static interface PlatformConfig{

        /**
         * 支付平台
         * @return 支付平台
         */
        PayPlatform getPayPlatform();

        /**
         * 是否完整配置
         * @return true：完整配置，false：配置有缺失
         */
        boolean isConfigured();


    }

    /**
     * 微信支付配置
     */
    public static class WeChatPay implements PlatformConfig{

        public String appId;
        public String appSecret;
        public String partnerId;

        public WeChatPay(){

        }

        public WeChatPay(String appId, String appSecret, String partnerId) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.partnerId = partnerId;
        }

        public WeChatPay(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getPartnerId() {
            return partnerId;
        }

        @Override
        public PayPlatform getPayPlatform() {
            return PayPlatform.WECHAT_PAY;
        }

        @Override
        public boolean isConfigured() {
            // All three values must be non-empty; for example, a config with appId and appSecret
            // but no partnerId reports false.
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(partnerId);
        }
    }

    /**
     * 支付宝支付配置
     */
    public static class Alipay implements PlatformConfig{

        @Override
        public PayPlatform getPayPlatform() {
            return PayPlatform.ALIPAY;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }

    }

}
