/*
 * Hosts one fragment named in the launching intent and hands the setup to ReusingActivityHelper.
 * The helper exists only when the intent carries the single-fragment bundle. The hosted fragment
 * then receives this activity's results and back presses, and any startActivityForResult call made
 * through it.
 */
package com.tellario.zhuangbi.ui.reuse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tellario.zhuangbi.ui.activity.BaseActivity;
import com.tellario.zhuangbi.ui.fragment.BaseFragment;

public class ReusingActivity extends BaseActivity {
	private static final String TAG = "ReusingActivity:";
	private ReusingActivityHelper helper ;
	private Fragment			  fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The window feature must be requested before super.onCreate, so the helper is built and
		// asked first, and the fragment is added only afterwards.
		if(ReusingActivityHelper.isSingleFragmentIntent(this)){
			this.helper = new ReusingActivityHelper(this);
		}
		if(helper != null){
			helper.requestWindowFeature();
		}
		super.onCreate(savedInstanceState);
		if(helper != null){
			fragment = helper.ensureFragment();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The support library packs the fragment's index into the upper 16 bits of requestCode, so
		// masking recovers the code the fragment used; e.g. 0x10005 becomes 5.
		if(fragment != null && fragment instanceof BaseFragment) {
			((BaseFragment) fragment).onActivityResultCompat(0xFFFF & requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// A BaseFragment that consumes the press stops everything here; otherwise it is told to
		// finish through FragmentAnimation before the default handling.
		if(helper != null && helper.mFragment instanceof com.selritra.drunbility.ui.fragment.BaseFragment) {
			com.selritra.drunbility.ui.fragment.BaseFragment fragment = (com.selritra.drunbility.ui.fragment.BaseFragment) helper.mFragment;
			if(fragment.onBackPressed()) {
				return;
			}
			((FragmentAnimation) this.fragment).onFinish();
		}
		super.onBackPressed();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// With a hosted fragment, requests go out on its behalf so the result is routed back to
		// it.
		if(fragment == null) {
			super.startActivityForResult(intent, requestCode);
			return;
		}
		super.startActivityFromFragment(fragment, intent, requestCode);
	}



}
