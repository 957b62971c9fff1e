/*
 * Shared base for the app's activities. It reports each resume and pause to StatisticsUtil and
 * gives subclasses a no-op click handler to override. It launches fragments by asking
 * ReusingActivityHelper to build an Intent that carries the fragment class and its arguments.
 * Every fragment launch plays the push-left animation pair right after the start call. Login
 * checks, login and logout all forward to UserManager with this activity as the context.
 */
package com.tellario.zhuangbi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.ui.reuse.ReusingActivityHelper;
import com.tellario.zhuangbi.utils.StatisticsUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is reported after the framework call and pause before it, so the reported
        // interval lies inside the framework's own resumed span.
        StatisticsUtil.onStatResume(this);
    }

    @Override
    protected void onPause() {
        StatisticsUtil.onStatPause(this);
        super.onPause();
    }

    /**
     * Empty default, so subclasses that register this activity as a click listener override it
     * only when they handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

    public void startFragment(Class<? extends Fragment> cls, Bundle arguments) {
        // overridePendingTransition must follow startActivity to apply to that transition; every
        // overload below repeats this two-step pattern.
        super.startActivity(ReusingActivityHelper.builder(this).setFragment(cls, arguments).build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startFragment(Class<? extends Fragment> cls) {
        super.startActivity(ReusingActivityHelper.builder(this).setFragment(cls, null).build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The flags are added to the built Intent, for example Intent.FLAG_ACTIVITY_CLEAR_TOP; no
     * arguments Bundle is attached here.
     */
    public void startFragment(Class<? extends Fragment> cls, int intentFlags) {
        super.startActivity(ReusingActivityHelper.builder(this).addIntentFlags(intentFlags).setFragment(cls, null).build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startFragmentForResult(Class<? extends Fragment> cls, int requestCode) {
        // The requestCode comes back in this activity's onActivityResult when the activity hosting
        // the fragment finishes with a result.
        super.startActivityForResult(ReusingActivityHelper.builder(this).setFragment(cls, null).build(), requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startFragmentForResult(Class<? extends Fragment> cls, Bundle arguments, int requestCode) {
        super.startActivityForResult(ReusingActivityHelper.builder(this).setFragment(cls, arguments).build(), requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public boolean isLogin() {
        return UserManager.isLogin();
    }

    protected boolean checkLogin() {
        // Returns UserManager's answer; what happens when the user is not logged in is decided
        // there.
        return UserManager.checkLogin(this);
    }

    protected void toLogin() {
        UserManager.toLogin(this);
    }

    protected void toLogin(UserManager.LoginCallback callback) {
        UserManager.toLogin(this, callback);
    }

    protected void logout() {
        UserManager.logout(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
