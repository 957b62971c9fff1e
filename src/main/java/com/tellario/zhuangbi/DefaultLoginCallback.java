package com.tellario.zhuangbi;

import android.text.TextUtils;

import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.utils.ToastUtil;

/**
 * Told first of every result of UserManager.loginByServer (a login through QQ, WeChat or Sina):
 * a failure shows the server's message, or the generic one; a success needs nothing more, since
 * UserManager posts the login event and tells the waiting callbacks.
 */
public class DefaultLoginCallback implements UserManager.LoginCallback {

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
    }

    @Override
    public void onLoginFailed(int errCode, String errMsg) {
        ToastUtil.shortToast(DrunbilityApp.getInstance(),
                TextUtils.isEmpty(errMsg) ? DrunbilityApp.getInstance().getString(R.string.login_failed) : errMsg);
    }
}
