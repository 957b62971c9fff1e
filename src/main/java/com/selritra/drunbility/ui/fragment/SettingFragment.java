/*
 * Settings screen with an untitled, transparent title bar and six tappable rows. Each row
 * registers this fragment as its click listener, and onClick only calls BaseFragment's handler, so
 * any response to a tap comes from the base class.
 */
package com.selritra.drunbility.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.selritra.drunbility.R;

public class SettingFragment extends BaseFragment {

    private static final String TAG = "SettingFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle("");
        getTitleBar().transparent();
        setListener();
    }

    private void setListener() {
        // Each row id must exist in fragment_drunbility_setting, because the lookup result is used
        // without a null check.
        findViewById(R.id.setting_account_safe).setOnClickListener(this);
        findViewById(R.id.setting_app_comment).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_app_share).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_user_pact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_drunbility_setting;
    }
}
