package com.tellario.zhuangbi.helper;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.PlatformHandler;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.ui.fragment.ZBLoginFragment;
import com.tellario.zhuangbi.utils.Pref;
import com.tellario.zhuangbi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login through QQ, WeChat or Sina: the platform authorizes the user (AuthorizeSDK), and its token
 * and profile then log in on the server (UserManager.loginByServer).
 */
public class ZBLoginHelper {

    /**
     * Shows the screen's loading dialog and starts the platform's authorization. A failed or
     * cancelled authorization goes to the screen's onLoginFailed; the server's answer closes the
     * screen on success and hides the dialog either way.
     */
    public static void loginByPlatform(final ZBLoginFragment fragment, final AuthorizeType type) {
        fragment.showLoading();
        AuthorizeSDK.getAPI().authorize(type, fragment, new CAuthCallback() {
            // The authorization's map (token, expiry, openid), kept for the profile step.
            private final Map<String, String> mAuthInfo = new HashMap<>();

            @Override
            public void onCompleted(AuthorizeType authorizeType, int action, Map<String, String> params) {
                if (params != null) {
                    mAuthInfo.putAll(params);
                }
                if (action == ACTION_GET_PROFILE) {
                    loginByServer(fragment, type, mAuthInfo);
                }
            }

            @Override
            public void onError(AuthorizeType authorizeType, int action, AuthorizeException exception) {
                fragment.onLoginFailed(UserManager.LoginCallback.ERROR_UNKNOWN, getErrorMessage(fragment, type));
            }

            @Override
            public void onCancel(AuthorizeType authorizeType, int action) {
                fragment.onLoginFailed(UserManager.LoginCallback.ERROR_CANCELED,
                        fragment.getContext().getString(R.string.login_canceled));
            }
        });
    }

    /**
     * "Client not installed" when the platform's app is missing, else the generic login failure.
     */
    private static String getErrorMessage(ZBLoginFragment fragment, AuthorizeType type) {
        PlatformHandler handler = AuthorizeSDK.getAPI().getPlatformHandler(type);
        if (handler != null && fragment.getActivity() != null && !handler.checkInstalled(fragment.getActivity())) {
            return fragment.getContext().getString(R.string.d_share_error_not_install_client, type.convertName());
        }
        return fragment.getContext().getString(R.string.login_failed);
    }

    /**
     * The keys differ by platform: QQ and WeChat name the user by openid and nickname, Sina by uid
     * and screen_name; the head image is figureurl_qq_2, headimgurl or avatar_large.
     */
    private static void loginByServer(final ZBLoginFragment fragment, AuthorizeType type, Map<String, String> info) {
        String thirdId;
        String nickName;
        String headImage;
        if (type == AuthorizeType.SINA) {
            thirdId = info.get("uid");
            nickName = info.get("screen_name");
            headImage = info.get("avatar_large");
        } else if (type == AuthorizeType.WECHAT) {
            thirdId = info.get("openid");
            nickName = info.get("nickname");
            headImage = info.get("headimgurl");
        } else {
            thirdId = info.get("openid");
            nickName = info.get("nickname");
            headImage = info.get("figureurl_qq_2");
        }
        // loginByServer sends it as thirdHeadImageUrl.
        Pref.get("LOGIN_INFO").put("headerImage", StringUtil.makeSafe(headImage));

        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                fragment.hideLoading();
                fragment.finish();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                fragment.hideLoading();
            }
        });
        UserManager.loginByServer(type.getType(), StringUtil.makeSafe(info.get("access_token")),
                StringUtil.makeSafe(info.get("expires_in")), StringUtil.makeSafe(thirdId), nickName, "", "",
                UserManager.REF_TYPE_LOGIN);
    }
}
