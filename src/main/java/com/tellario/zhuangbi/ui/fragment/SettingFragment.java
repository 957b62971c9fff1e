/*
 * Runs the settings screen, which offers rating the app in a store, clearing local caches, logging
 * in or out, and going back. onViewCreated wires each clickable view to this fragment, and onClick
 * routes by view id to the matching action. The login row's label is first chosen from the login
 * state when the view is created. After that, only handleLogin updates it, once a logout or a
 * successful login finishes.
 */
package com.tellario.zhuangbi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.cache.DiskLruStringCache;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.utils.FileUtil;
import com.tellario.zhuangbi.utils.ToastUtil;
import com.selritra.drunbility.helper.FileManager;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

public class SettingFragment extends BaseFragment {

  /**
   * Row that both shows and toggles the login state; its text is swapped between the login and
   * logout strings.
   */
  private TextView mTvLogin;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_setting, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    findViewById(R.id.drunbility_back).setOnClickListener(this);
    findViewById(R.id.lin_comment).setOnClickListener(this);
    findViewById(R.id.lin_cache).setOnClickListener(this);
    ((TextView) findViewById(R.id.title)).setText(R.string.setting);
    mTvLogin = (TextView) findViewById(R.id.tv_logout);
    mTvLogin.setOnClickListener(this);
    // The label reflects the state only at view creation; later changes arrive through
    // handleLogin.
    if (UserManager.isLogin()) {
      mTvLogin.setText(R.string.logout);
    } else {
      mTvLogin.setText(R.string.login);
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.lin_comment:
        goToPraise();
        break;

      case R.id.lin_cache:
        // The application context is captured up front so that the work and the success toast do
        // not use the fragment's own context.
        final Context appContext = getContext().getApplicationContext();
        Observable.create(new OnSubscribeImpl<Object>() {
          @Override public Object execute() throws Exception {
            // Three caches are cleared in turn: the string disk cache, the image cache, and the
            // cache directory returned by FileManager. A failure in one step throws out of
            // execute, and the steps after it are skipped.
            DiskLruStringCache.getInstance().clearCache();
            FileUtil.clearImgCache(appContext);
            FileUtil.deleteFile(FileManager.getManager().getCacheDirFile());
            // Adds a fixed 1.5 second pause before the success toast is shown.
            SystemClock.sleep(1500);
            return null;
          }
        }).subscribe(new SubscriberHandler<Object>() {
          @Override public void onStart() {
            super.onStart();
          }

          @Override public void onSuccess(Object response) throws Exception {
            Toast.makeText(appContext, R.string.cache_cleared, Toast.LENGTH_LONG).show();
          }

          @Override protected void onFinally(Object o) {
            super.onFinally(o);
          }
        });
        break;

      case R.id.tv_logout:
        handleLogin();
        break;

      case R.id.drunbility_back:
        finish();
        break;

      default:
        break;
    }
  }

  private void goToPraise() {
    Uri uri = null;
    try {
      uri = Uri.parse("market://details?id=" + getContext().getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // When no installed app can handle the market URI, a toast is shown instead of starting the
      // intent. Any exception along the way shows the same toast.
      if (intent.resolveActivity(getContext().getPackageManager()) != null) {
        startActivity(intent);
      } else {
        ToastUtil.shortToast(getContext(), R.string.comment_no_app);
      }
    } catch (Exception e) {
      ToastUtil.shortToast(getContext(), R.string.comment_no_app);
    }
  }

  /**
   * If the user is logged in, it logs out and relabels the row "login" straight away. Otherwise it
   * starts the login flow, and only a successful login relabels the row "logout". A failed login
   * leaves the label as it was.
   */
  private void handleLogin() {
    if (isLogin()) {
      UserManager.logout(getActivity());
      mTvLogin.setText(R.string.login);
    } else {
      UserManager.toLogin(getContext(), new UserManager.LoginCallback() {
        @Override public void onLoginSuccess(UserInfo userInfo) {
          mTvLogin.setText(R.string.logout);
        }

        @Override public void onLoginFailed(int errCode, String errMsg) {
        }
      });
    }
  }
}
