/*
 * Holds string key names as interface constants, so classes that use them share one spelling for
 * the ret, msg, token, profile, avatar and VIP fields.
 */
package com.tellario.authorization.platform.tencent;

public interface TencentConstants {
    /**
     * Each value is the lowercase form of its constant name; for example, EXPIRES_IN is
     * expires_in.
     */
    String RET               = "ret";
    String PF                = "pf";
    String PFKEY             = "pfkey";
    String MSG               = "msg";

    String NICKNAME          = "nickname";
    String OPENID            = "openid";
    String ACCESS_TOKEN      = "access_token";
    String EXPIRES_IN        = "expires_in";
    String PAY_TOKEN         = "pay_token";
    String LEVEL             = "level";

    String FIGUREURL         = "figureurl";
    String FIGUREURL_1       = "figureurl_1";
    String FIGUREURL_2       = "figureurl_2";
    String FIGUREURL_QQ_1    = "figureurl_qq_1";
    String FIGUREURL_QQ_2    = "figureurl_qq_2";
    String GENDER            = "gender";

    String IS_YELLOW_VIP     = "is_yellow_vip";
    String IS_YELLOW_YEAR_VIP= "is_yellow_year_vip";
    String YELLOW_VIP_LEVEL  = "yellow_vip_level";
    String VIP               = "vip";
}
