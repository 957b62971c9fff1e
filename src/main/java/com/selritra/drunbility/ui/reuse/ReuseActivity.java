package com.selritra.drunbility.ui.reuse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selritra.drunbility.ui.activity.BaseActivity;
import com.selritra.drunbility.ui.fragment.AbsFragment;

/**
 * Hosts one fragment described by the intent built with ReuseActivityHelper.builder(); without
 * that extra it behaves as a plain BaseActivity.
 */
public class ReuseActivity extends BaseActivity {

    private static final String TAG = "ReuseActivity";

    private ReuseActivityHelper mHelper;

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ReuseActivityHelper.isSingleFragmentIntent(this)) {
            mHelper = new ReuseActivityHelper(this);
        }
        super.onCreate(savedInstanceState);
        // Looked up or added only after super.onCreate(), so a fragment restored by the manager
        // is found by its tag and not added twice.
        if (mHelper != null) {
            mFragment = mHelper.ensureFragment();
        }
    }

    public Fragment getCurrentFragment() {
        return mFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment requests go through startActivityFromFragment, which puts a fragment index in
        // the upper 16 bits; masking keeps the caller's lower 16 bits, e.g. 0x20005 becomes 5.
        if (mFragment instanceof AbsFragment) {
            ((AbsFragment) mFragment).onCompatActivityResult(0xFFFF & requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true consumes the back press and the activity stays open.
        if (mFragment instanceof OnBackPressedHanlder && ((OnBackPressedHanlder) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Requests made on the activity itself, e.g. by an SDK handed this activity, are started for
     * the hosted fragment, so their results reach it as well.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            super.startActivityFromFragment(mFragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
