/*
 * Parameter keys the WeChat handler reads from PayParams to fill its PayReq. Callers must put
 * their order values under exactly these names, for example the prepay id under "prepayid".
 */
package com.selritra.lehopay.platform;

public class PayPlatformConstants {

    public static final class WeChat {

        /** 请求参数 */
        public final static String REQ_APP_ID = "appid";

        public final static String REQ_PARTNER_ID = "partnerid";

        public final static String REQ_PREPAY_ID = "prepayid";

        public final static String REQ_NONCE_STR = "noncestr";

        public final static String REQ_TIME_STAMP = "timestamp";

        public final static String REQ_PACKAGE_VALUE = "package";

        public final static String REQ_SIGN = "sign";

        public final static String REQ_EXT_DATA = "extData";

    }

}
