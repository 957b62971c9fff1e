/*
 * Base for the app's activities. It tints the status bar on Android 5.0 and later, and reports
 * each resume and pause to the app's statistics object. It also implements EnsureFragmentHandler
 * by opening fragments in a host activity. Every startFragment and startFragmentForResult overload
 * wraps its class and optional extras in a FragmentParameter. The FragmentParameter overloads turn
 * that into an Intent through ReuseActivityHelper and start it.
 */
package com.selritra.drunbility.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.ui.fragment.AbsFragment;
import com.selritra.drunbility.ui.reuse.EnsureFragmentHandler;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;

/**
 * base Activity
 */
public class BaseActivity extends FragmentActivity implements EnsureFragmentHandler {
    /**log tag*/
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the guard; older devices keep
        // the theme's colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The high byte 0xff is full alpha, so the grey is opaque.
            getWindow().setStatusBarColor(0xffaaaaaa);
        }
    }

    /**
     * Hook for activities that show one content fragment: attaches it into containerViewId (0
     * means android.R.id.content) with args. Does nothing here.
     */
    protected void attachContentFragment(int containerViewId, Bundle args) {
    }

    @Override
    public void startFragment(FragmentParameter fragmentParameter) {
        // Core launcher: the class-and-extras overloads below all funnel into this method.
        Intent intent = ReuseActivityHelper.builder(this)
                .setFragmentParameter(fragmentParameter)
                .build();

        startActivity(intent);
    }

    /**
     * start fragment with 'clz'
     * @param clz fragment to insert in
     * @param extras bundle args to pass in
     */
    @Override
    public void startFragment(Class<? extends AbsFragment> clz, Bundle extras) {
        startFragment(new FragmentParameter(clz, extras));
    }

    /**
     * start fragment with 'clz'
     * @param clz fragment to insert in
     */
    @Override
    public void startFragment(Class<? extends AbsFragment> clz) {
        startFragment(new FragmentParameter(clz));
    }

    @Override
    public void startFragmentForResult(int requestCode, FragmentParameter param) {
        Intent intent = ReuseActivityHelper.builder(this)
                .setFragmentParameter(param)
                .build();

        // requestCode comes back to this activity's onActivityResult, so callers can tell apart
        // results from different launches.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clz, Bundle extras) {
        startFragmentForResult(requestCode, new FragmentParameter(clz, extras));
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clz) {
        startFragmentForResult(requestCode, new FragmentParameter(clz));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStatPause below so the statistics see every visible period; adding or
        // removing one without the other unbalances them.
        DrunbilityApp.getApp().getStatistics().onStatResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DrunbilityApp.getApp().getStatistics().onStatPause(this);
    }
}
