/*
 * Handles sign-in, either with a username and password or through QQ, WeChat or Sina
 * authorization. It also offers routes to registration and password recovery. The fragment
 * implements UserManager.LoginCallback, so both the password path and the platform path come back
 * through onLoginSuccess or onLoginFailed. Those methods dismiss the loading dialog and pass the
 * outcome on to UserManager. An EventBus SkipBindEvent, or a successful password login, closes the
 * screen. Results from other activities are forwarded to AuthorizeSDK.
 */
package com.tellario.zhuangbi.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.api.ApiRequest;
import com.tellario.zhuangbi.api.ApiResponse;
import com.tellario.zhuangbi.api.BaseApiListener;
import com.tellario.zhuangbi.event.SkipBindEvent;
import com.tellario.zhuangbi.helper.ZBLoginHelper;
import com.tellario.zhuangbi.login.AccountInterface;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.ui.dialog.LoadingDialog;
import com.tellario.zhuangbi.utils.StatisticsUtil;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class ZBLoginFragment extends BaseFragment implements UserManager.LoginCallback {

  private EditText mUsername;
  private EditText mPassword;
  private LoadingDialog mLoadingDialog;
  private boolean mHasShowPassword;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The keyboard starts hidden, and the window pans rather than resizes when the keyboard
    // appears.
    getActivity().getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    if (Build.VERSION.SDK_INT >= 21) {
      getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    // The isRegistered guard keeps the fragment from being registered with EventBus twice if
    // onCreate runs again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.login_drunbility, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mUsername = (EditText) findViewById(R.id.et_username);
    mPassword = (EditText) findViewById(R.id.et_password);

    findViewById(R.id.login_qq).setOnClickListener(this);
    findViewById(R.id.login_wechat).setOnClickListener(this);
    findViewById(R.id.login_sina).setOnClickListener(this);

    findViewById(R.id.login).setOnClickListener(this);
    findViewById(R.id.bt_forget_password).setOnClickListener(this);
    findViewById(R.id.bt_register).setOnClickListener(this);
    findViewById(R.id.disclaimer).setOnClickListener(this);

    ImageView passwordShow = (ImageView) findViewById(R.id.ib_password_show);
    passwordShow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // mHasShowPassword starts false, so the first tap shows the password in plain text and the
        // next tap masks it again.
        if (mHasShowPassword) {
          mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
          mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        mHasShowPassword = !mHasShowPassword;
        mPassword.postInvalidate();
        // Keep the cursor at the end after switching the transformation
        CharSequence charSequence = mPassword.getText();
        if (charSequence != null) {
          Spannable spanText = (Spannable) charSequence;
          Selection.setSelection(spanText, charSequence.length());
        }
      }
    });

    // The dialog is cancelable, so the user can dismiss it with back while a request is in flight.
    mLoadingDialog = new LoadingDialog(mActivity);
    mLoadingDialog.setCancelable(true);
  }

  /**
   * Reports the exit to UserManager as ERROR_CANCELED before leaving, and records a "login_exit"
   * statistics event.
   */
  @Override public boolean onBackPressed() {
    UserManager.onLoginFailed(UserManager.LoginCallback.ERROR_CANCELED, getString(R.string.login_canceled), true);
    StatisticsUtil.onEvent(mActivity, "login_exit");
    return false;
  }

  @Override public boolean isLoadingShow() {
    return false;
  }

  /**
   * Passes activity results to AuthorizeSDK, which the platform logins started by ZBLoginHelper
   * rely on.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AuthorizeSDK.getAPI().onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.login:
        loginByPhone();
        break;

      case R.id.bt_forget_password:
        // Both help options open the recovery screen in PHONE mode and differ only in the title.
        // The second title makes that screen hide its mode switch.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(mActivity.getString(R.string.help));
        builder.setItems(
            new String[] { mActivity.getString(R.string.find_pwd), mActivity.getString(R.string.check_phone_quick_login) },
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                Bundle bd = new Bundle();
                bd.putString(ZBFindPasswordFragment.REGISTER_TYPE, "PHONE");
                switch (which) {
                  case 0:
                    bd.putString("title", "找回密码");
                    break;
                  case 1:
                    bd.putString("title", "验证手机号");
                    break;
                  default:
                    break;
                }
                startFragment(ZBFindPasswordFragment.class, bd);
              }
            });
        builder.show();
        break;

      // "register_type" is the same key as ZBFindPasswordFragment.REGISTER_TYPE.
      case R.id.bt_register:
        Bundle bundle = new Bundle();
        bundle.putString("register_type", "PHONE");
        startFragment(ZBRegisterFragment.class, bundle);
        break;

      case R.id.login_qq:
        ZBLoginHelper.loginByPlatform(this, AuthorizeType.QQ);
        break;

      case R.id.login_wechat:
        ZBLoginHelper.loginByPlatform(this, AuthorizeType.WECHAT);
        break;

      case R.id.login_sina:
        ZBLoginHelper.loginByPlatform(this, AuthorizeType.SINA);
        break;
    }
  }

  public void showLoading() {
    try {
      if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
        mLoadingDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void hideLoading() {
    try {
      if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        mLoadingDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both fields are trimmed, so input made only of spaces counts as empty and is rejected with a
   * toast before any request is sent.
   */
  private void loginByPhone() {
    String username = mUsername.getText().toString().trim();
    String password = mPassword.getText().toString().trim();

    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

      mLoadingDialog.show();

      AccountInterface.loginByUsername(username, password, new BaseApiListener<UserInfo>() {

        @Override
        public void onResponseSuccess(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
          super.onResponseSuccess(request, data);
          UserInfo ui = data.getRes();

          // When ext or its login is absent, the login is reported as failure ERROR_UNKNOWN.
          if (data.getExt() != null && data.getExt().getLogin() != null) {
            // The user record is taken from the ext login block, not from res, and is marked as
            // logged in.
            UserInfo info = data.getExt().getLogin();
            info.setLogin(true);

            // When res is present, it supplies the sdid flag, and also the SPSSID when that value
            // is non-empty.
            if (ui != null) {
              info.setSdidUsed(ui.isSdidUsed());
              if (!TextUtils.isEmpty(ui.getSPSSID())) {
                info.setSPSSID(ui.getSPSSID());
              }
            }

            // A login is accepted only if the user id is positive and there is an SPSSID. For
            // example, a user id of 0 is reported as a failure even though the server call
            // succeeded.
            if (info.getUserId() > 0 && !TextUtils.isEmpty(info.getSPSSID())) {
              UserManager.saveUserInfo(info);
              onLoginSuccess(info);
              finish();
            } else {
              onLoginFailed(UserManager.LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
            }
          } else {
            onLoginFailed(UserManager.LoginCallback.ERROR_UNKNOWN, DrunbilityApp.getInstance().getString(R.string.login_failed));
          }
        }

        @Override public void onError(ApiRequest<UserInfo> request, String errMsg) {
          super.onError(request, errMsg);
          onLoginFailed(UserManager.LoginCallback.ERROR_UNKNOWN, errMsg);
        }

        @Override
        public void onResponseError(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
          // A null response passes "", and onLoginFailed then shows the generic login-failed text.
          onLoginFailed(UserManager.LoginCallback.ERROR_UNKNOWN, (data != null ? data.getErrUserMsg() : ""));
        }

        // Gives the full generic type ApiResponse<UserInfo>, so that Gson can parse the nested
        // UserInfo, which type erasure would otherwise lose.
        @Override public Type getApiResponseType() {
          return new TypeToken<ApiResponse<UserInfo>>() {
          }.getType();
        }
      });
    } else {
      ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
    }
  }

  /**
   * A loading dialog that is still showing when the screen returns to the foreground is dismissed.
   */
  @Override public void onResume() {
    super.onResume();
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * The dialog is dismissed only while the host activity is not finishing. The result is then
   * passed on to UserManager.
   */
  @Override public void onLoginSuccess(UserInfo userInfo) {
    if (mLoadingDialog != null && mActivity != null && !mActivity.isFinishing()) {
      mLoadingDialog.dismiss();
    }
    UserManager.onLoginSuccess(userInfo);
  }

  /**
   * EventBus delivers this on the main thread by method-name convention. It closes the screen when
   * binding is skipped.
   */
  public void onEventMainThread(SkipBindEvent event) {
    finish();
  }

  @Override public void onLoginFailed(int errCode, String errMsg) {
    mLoadingDialog.dismiss();
    UserManager.onLoginFailed(errCode, errMsg);

    // The toast uses the application context and falls back to the generic login-failed text when
    // errMsg is empty.
    ToastUtil.shortToast(DrunbilityApp.getInstance(),
        TextUtils.isEmpty(errMsg) ? DrunbilityApp.getInstance().getString(R.string.login_failed) : errMsg);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
