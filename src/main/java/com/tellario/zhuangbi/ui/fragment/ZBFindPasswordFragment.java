/*
 * Drives the password-reset form, which has two modes: phone and email. It also serves the
 * phone-verification screen, which is opened with that title by the login screen. The mode comes
 * from the REGISTER_TYPE argument and decides the input hint and keyboard, which validator runs,
 * and whether the username is sent with a "+86-" prefix. handleGetNumber asks the server for a
 * code and starts a one-second countdown on mHandler that blocks repeat requests. handleRegister
 * then validates the code and new password and submits them. The mode-switch link replaces this
 * screen with a new instance in the other mode.
 */
package com.tellario.zhuangbi.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.api.ApiRequest;
import com.tellario.zhuangbi.api.ApiResponse;
import com.tellario.zhuangbi.api.BaseApi;
import com.tellario.zhuangbi.api.BaseApiListener;
import com.tellario.zhuangbi.api.ParamBuild;
import com.tellario.zhuangbi.login.AccountInterface;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.StringUtil;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.selritra.drunbility.utils.ResourceUtils;

public class ZBFindPasswordFragment extends BaseFragment {

  /**
   * These values are both the argument for REGISTER_TYPE and the mode passed on to
   * AccountInterface.findPassword.
   */
  public static final String PHONE_REGISTER = "PHONE";
  public static final String EMAIL_REGISTER = "EMAIL";
  public static final String REGISTER_TYPE = "register_type";

  private TextView mTitleText;
  private EditText mUsername;
  private EditText mPassword;
  private EditText mSmsCode;

  private TextView mTvOtherRegister;
  private String mRegisterType;
  private boolean mHasShowPassword;
  private Button mGetSmsCode;

  private int mWaitTime;
  /**
   * Length of the resend lockout, in seconds.
   */
  private final int WAIT_TIME = 60;

  private String mTitle;

  // Counts down the resend delay once per second, then re-enables the code button
  private Handler mHandler = new Handler() {
    @Override public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      if (mHandler != null) {
        // Starting from mWaitTime = WAIT_TIME (60), each tick shows the remaining seconds and then
        // decrements. The label reads "(60s)" down to "(1s)", one per second, before the branch
        // below restores it.
        if (mWaitTime > 0) {
          mGetSmsCode.setText(ResourceUtils.getString(R.string.re_send_msg) + "(" + mWaitTime + "s)");
          mWaitTime--;
          mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
          // Resets the count for the next request and puts the click listener back, so the button
          // works again.
          mGetSmsCode.setText(getString(R.string.get_sms_code));
          mWaitTime = WAIT_TIME;
          mGetSmsCode.setOnClickListener(ZBFindPasswordFragment.this);
        }
      }
    }
  };

  /**
   * A white status bar is applied only on API 21 and above, since setStatusBarColor does not exist
   * below that level.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 21) {
      getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }
    if (getArguments() != null) {
      mRegisterType = getArguments().getString(REGISTER_TYPE);
      mTitle = getArguments().getString("title", "");
    }

    // The fragment cannot run without a mode, so missing arguments or a missing type close it at
    // once.
    if (StringUtil.isEmpty(mRegisterType)) {
      finish();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.register_drunbility, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mTitleText = (TextView) findViewById(R.id.title);
    mPassword = (EditText) findViewById(R.id.et_password);

    findViewById(R.id.drunbility_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    mTitleText.setText(mTitle);

    mSmsCode = (EditText) findViewById(R.id.et_sms_code);
    mUsername = (EditText) findViewById(R.id.et_username);
    mTvOtherRegister = (TextView) findViewById(R.id.tv_other_register);
    mTvOtherRegister.setOnClickListener(this);

    // The phone mode uses a phone keyboard. Any other type is treated as email, and that mode also
    // hides the domain view.
    if (PHONE_REGISTER.equals(mRegisterType)) {
      mUsername.setHint(R.string.phone_number);
      mTvOtherRegister.setText(R.string.use_email_find);
      mUsername.setInputType(InputType.TYPE_CLASS_PHONE);
    } else {
      mUsername.setHint(R.string.login_email_hint);
      mTvOtherRegister.setText(R.string.use_phone_register);
      mUsername.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      mTvOtherRegister.setText(R.string.use_phone_find);
      view.findViewById(R.id.tv_domain).setVisibility(View.GONE);
      mUsername.setHint(R.string.login_email_hint);
    }

    Button action = (Button) findViewById(R.id.bt_action);
    action.setOnClickListener(this);
    action.setText(R.string.finish);

    // This is the title the login screen passes for its phone-verification option. In that case
    // the switch-mode link is hidden and the phone hint is forced.
    if ("验证手机号".equals(mTitle)) {
      view.findViewById(R.id.tv_other_register).setVisibility(View.GONE);
      mUsername.setHint(R.string.phone_number);
    }

    mGetSmsCode = (Button) findViewById(R.id.bt_get_code);
    mGetSmsCode.setOnClickListener(this);
  }

  @Override protected boolean hasTitleThemeChanged() {
    return false;
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.bt_get_code:
        handleGetNumber();
        break;

      case R.id.bt_action:
        handleRegister();
        break;

      case R.id.tv_other_register:
        handleOtherRegister();
        break;

      default:
        break;
    }
  }

  /**
   * Opens a new instance in the opposite mode. The bundle carries no "title", so the new screen's
   * title becomes "" through the getString default.
   */
  private void handleOtherRegister() {
    Bundle bd = new Bundle();
    if (PHONE_REGISTER.equals(mRegisterType)) {
      bd.putString(REGISTER_TYPE, EMAIL_REGISTER);
      startFragment(ZBFindPasswordFragment.class, bd);
    } else {
      bd.putString(REGISTER_TYPE, PHONE_REGISTER);
      startFragment(ZBFindPasswordFragment.class, bd);
    }

    // This screen is closed only 500 ms after the new one is started, by posting to the username
    // field's message queue.
    mUsername.postDelayed(new Runnable() {
      @Override public void run() {
        finish();
      }
    }, 500);
  }

  /**
   * Validates the username for the current mode and, if valid, requests a verification code. An
   * invalid entry shows a toast and sends nothing.
   */
  private void handleGetNumber() {
    String number = mUsername.getText().toString();
    boolean verify = false;
    if (PHONE_REGISTER.equals(mRegisterType)) {
      if (!AccountInterface.isMobileNO(number)) {
        ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      } else {
        verify = true;
      }
    } else {
      if (!AccountInterface.isEmail(number)) {
        ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      } else {
        verify = true;
      }
    }

    if (!verify) {
      return;
    }

    ParamBuild paramBuild;
    if (PHONE_REGISTER.equals(mRegisterType)) {
      // A phone number is sent as "+86-" plus the entered digits. An email address is sent as
      // typed.
      paramBuild = ParamBuild.create()
          .add("cmd", "Secret.getSMSVerifyCode")
          .add("phone", "+86-" + mUsername.getText());
    } else {
      paramBuild = ParamBuild.create()
          .add("cmd", "Secret.getEmailVerifyCode")
          .add("email", mUsername.getText());
    }
    // Both request kinds carry this same "type" parameter.
    paramBuild.add("type", "color");

    BaseApi.requestApi(paramBuild, new BaseApiListener<JsonObject>() {

      @Override
      public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
        ToastUtil.shortToast(getContext(), R.string.get_sms_code_error);
      }

      @Override
      public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
        // Clearing the listener blocks repeat requests until the countdown attaches it again. No
        // countdown starts once the screen has gone.
        if (getActivity() != null) {
          mHandler.sendEmptyMessage(0);
          mWaitTime = WAIT_TIME;
          mGetSmsCode.setOnClickListener(null);
        }
      }
    });
  }

  /**
   * Checks, in order, the username for the mode, then a code of exactly six digits, then a
   * password of 6 to 17 word characters (letters, digits or underscore). The first check that
   * fails shows its toast and stops. For example, the code "12345" fails the \d{6} test, and the
   * password "abc" fails the length rule.
   */
  private void handleRegister() {
    String number = mUsername.getText().toString();
    String smsCode = mSmsCode.getText().toString();
    String password = mPassword.getText().toString();

    boolean verifyInput = false;

    if (PHONE_REGISTER.equals(mRegisterType)) {
      if (!AccountInterface.isMobileNO(number)) {
        ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      } else {
        verifyInput = true;
      }
    } else {
      if (!AccountInterface.isEmail(number)) {
        ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      } else {
        verifyInput = true;
      }
    }

    if (verifyInput) {
      if (!TextUtils.isEmpty(smsCode) && smsCode.matches("\\d{6}")) {
        if (!TextUtils.isEmpty(password) && password.matches("\\w{6,17}")) {

          if (PHONE_REGISTER.equals(mRegisterType)) {
            // The phone number gets the same "+86-" prefix used when the code was requested.
            number = "+86-" + number;
          }

          // Only the MD5 hex digest of the new password is sent, never the plain text.
          AccountInterface.findPassword(number, MD5.md5Hex(password), smsCode, mRegisterType,
              new BaseApiListener() {
                @Override public void onResponseSuccess(ApiRequest request, ApiResponse data) {
                  if (getActivity() != null) {
                    // Cached user info is cleared by passing null, and the screen closes. This is
                    // skipped when the fragment is no longer attached.
                    UserManager.updateInfo(null);
                    ToastUtil.shortToast(getContext(), R.string.find_success);
                    finish();
                  }
                }

                @Override
                public void onResponseError(ApiRequest request, ApiResponse data) {
                  super.onResponseError(request, data);
                  ToastUtil.shortToast(getContext(), R.string.server_error);
                }

                @Override public void onError(ApiRequest request, String errMsg) {
                  super.onError(request, errMsg);
                  ToastUtil.shortToast(getContext(), R.string.server_error);
                }
              });
        } else {
          ToastUtil.shortToast(getContext(), R.string.enter_password);
        }
      } else {
        ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      }
    }
  }

  /**
   * Removes any pending countdown tick, so the handler stops updating the button after the
   * fragment is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mHandler.removeMessages(0);
  }
}
