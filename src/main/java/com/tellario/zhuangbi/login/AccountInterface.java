/*
 * Account requests to the server: login, registration and password reset each send a command name
 * and user fields through BaseApi.requestApi, and two checks classify a login name as a mobile
 * number or an email.
 */
package com.tellario.zhuangbi.login;

import com.tellario.zhuangbi.api.BaseApi;
import com.tellario.zhuangbi.api.BaseApiListener;
import com.tellario.zhuangbi.api.ParamBuild;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountInterface {
    public static void loginByUsername(String loginName, String rawPassword, BaseApiListener<UserInfo> apiListener) {
        // A name matching isMobileNO gets the country prefix, so 13012345678 is sent as
        // +86-13012345678; emails and other names go unchanged.
        if (AccountInterface.isMobileNO(loginName)) {
            loginName = "+86-" + loginName;
        }
        // Only the MD5 hex digest goes into the request, never rawPassword.
        String md5Password = MD5.md5Hex(rawPassword);

        BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "Secret.loginV2")/*用户登录*/
                        .add("userCode", loginName)
                        .add("password", md5Password)
                , apiListener);
    }

    /**
     * 注册用户
     */
    public static void RegisterUser(String mobile, String ps, String vcode, String type, BaseApiListener listener) {
        // Unlike loginByUsername, userCode and password go out as given, with no prefix and no
        // hashing.
        BaseApi.requestApi(ParamBuild.create()
                                .add("cmd", "Secret.registerV2")
                                .add("userCode", mobile)
                                .add("password", ps)
                                .add("vcode", vcode)
                                .add("type", type)

                , listener);
    }

    /**
     * 找回密码
     */
    public static void findPassword(String mobile, String ps, String vcode, String type, BaseApiListener listener) {
        // Same fields as RegisterUser under the forget command; ps is sent as given.
        BaseApi.requestApi(ParamBuild.create()
                                .add("cmd", "Secret.forgetV2")
                                .add("userCode", mobile)
                                .add("password", ps)
                                .add("vcode", vcode)
                                .add("type", type)

                , listener);
    }


    /**
     * 是否为手机号码（1 开头的 11 位数字）
     **/
    public static boolean isMobileNO(String mobiles) {
        // A 1, any digit, then nine more digits, so exactly 11 digits; 12345678901 fails, and so
        // does a +86- prefixed number.
        Pattern p = Pattern.compile("^1[0-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 是否为邮箱
     */
    public static boolean isEmail(String email) {
        if (StringUtil.isEmpty(email) || email.length() < 5 || !email.contains("@")) {
            return false;
        }
        return true;
    }

}
