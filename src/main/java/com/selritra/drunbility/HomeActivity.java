/*
 * Main screen activity that copies the launching intent's has-back flag into a Bundle and, on
 * first creation, attaches the content fragment through HomeFragment.
 */
package com.selritra.drunbility;

import android.os.Bundle;

import com.selritra.drunbility.ui.activity.BaseActivity;

/**
 * 主界面
 */

public class HomeActivity extends BaseActivity{
    private static final String TAG = "HomeActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            bundle.putBoolean(Constants.Extra.EXTRA_HAS_BACK,getIntent().getBooleanExtra(Constants.Extra.EXTRA_HAS_BACK,false));
        }
        // Runs only on a fresh start. After recreation, saved state is present and the existing
        // fragment is left for the framework to restore.
        if (savedInstanceState == null) {
            attachContentFragment(0, bundle);
        }
    }

    @Override
    protected void attachContentFragment(int resId, Bundle bundle) {
        HomeFragment.attach(this,resId,bundle);
    }
}
