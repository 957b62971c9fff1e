/*
 * Turns the find-password screen into registration. onCreate reads the register type from the
 * arguments, and onViewCreated relabels the inherited views for that type. onClick routes the
 * action button and the switch link here, while every other view keeps the parent's handling. A
 * missing or unknown type is treated as email throughout, because each check only compares against
 * PHONE_REGISTER.
 */
package com.tellario.zhuangbi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.api.ApiRequest;
import com.tellario.zhuangbi.api.ApiResponse;
import com.tellario.zhuangbi.api.BaseApiListener;
import com.tellario.zhuangbi.login.AccountInterface;
import com.tellario.zhuangbi.utils.MD5;
import com.tellario.zhuangbi.utils.StringUtil;
import com.tellario.zhuangbi.utils.ToastUtil;

/**
 * Registers a new account by phone or email. The screen and the verification code are those of
 * ZBFindPasswordFragment; the action sends Secret.registerV2 instead of the password reset, and
 * the switch link opens the register screen of the other type.
 */
public class ZBRegisterFragment extends ZBFindPasswordFragment {

  private String mRegisterType;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Read once on creation; with no arguments the type stays null, which later counts as email.
      mRegisterType = getArguments().getString(REGISTER_TYPE);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A title given as an argument stays as the parent set it; the register title is shown only
    // when none was given.
    if (getArguments() == null || StringUtil.isEmpty(getArguments().getString("title"))) {
      ((TextView) findViewById(R.id.title)).setText(R.string.register);
    }
    ((TextView) findViewById(R.id.tv_other_register)).setText(
        PHONE_REGISTER.equals(mRegisterType) ? R.string.use_email_register : R.string.use_phone_register);
    ((TextView) findViewById(R.id.bt_action)).setText(R.string.register);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_action:
        handleRegister();
        break;

      case R.id.tv_other_register:
        handleOtherRegister();
        break;

      default:
        super.onClick(v);
        break;
    }
  }

  private void handleOtherRegister() {
    Bundle bd = new Bundle();
    // Flips the type: phone gives email, and anything else, including null, gives phone.
    bd.putString(REGISTER_TYPE, PHONE_REGISTER.equals(mRegisterType) ? EMAIL_REGISTER : PHONE_REGISTER);
    startFragment(ZBRegisterFragment.class, bd);
    // This screen finishes half a second after starting the new one, so switching back and forth
    // leaves no trail of register screens.
    findViewById(R.id.tv_other_register).postDelayed(new Runnable() {
      @Override public void run() {
        finish();
      }
    }, 500);
  }

  /**
   * Same checks as the password reset: a phone number (sent with "+86-") or an email, a 6-digit
   * code and a password of 6-17 word characters, sent as its MD5 hex.
   */
  private void handleRegister() {
    String number = ((EditText) findViewById(R.id.et_username)).getText().toString();
    String smsCode = ((EditText) findViewById(R.id.et_sms_code)).getText().toString();
    String password = ((EditText) findViewById(R.id.et_password)).getText().toString();

    // Computed once so the input check and the "+86-" prefix agree on the type.
    boolean phone = PHONE_REGISTER.equals(mRegisterType);
    if (phone ? !AccountInterface.isMobileNO(number) : !AccountInterface.isEmail(number)) {
      ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      return;
    }
    // matches needs the whole string, e.g. "12345" and "1234567" both fail; blank input gets the
    // same toast.
    if (TextUtils.isEmpty(smsCode) || !smsCode.matches("\\d{6}")) {
      ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
      return;
    }
    // \w allows only letters, digits and underscore, so "abc_12" passes while "abc-12" or a
    // 5-character password fails, with its own enter_password toast.
    if (TextUtils.isEmpty(password) || !password.matches("\\w{6,17}")) {
      ToastUtil.shortToast(getContext(), R.string.enter_password);
      return;
    }
    if (phone) {
      // The prefix is added only after validation, so isMobileNO checks the bare number.
      number = "+86-" + number;
    }

    // The server receives the MD5 hex of the password, never the typed text.
    AccountInterface.RegisterUser(number, MD5.md5Hex(password), smsCode, mRegisterType,
        new BaseApiListener() {
          @Override public void onResponseSuccess(ApiRequest request, ApiResponse data) {
            // The reply can arrive after the screen is gone; without an activity no toast is shown
            // and finish is skipped.
            if (getActivity() != null) {
              ToastUtil.shortToast(getContext(), R.string.register_success);
              finish();
            }
          }

          // onResponseError of BaseApiListener shows the server's message.

          @Override public void onError(ApiRequest request, String errMsg) {
            // The parent's handling runs first, then an empty message falls back to the generic
            // server_error text.
            super.onError(request, errMsg);
            if (TextUtils.isEmpty(errMsg)) {
              ToastUtil.shortToast(getContext(), R.string.server_error);
            } else {
              ToastUtil.shortToast(getContext(), errMsg);
            }
          }
        });
  }
}
