/*
 * Builds the launch intent for a single-fragment host activity, and on the activity side reads
 * that intent back to set up the window, an optional layout and the fragment. IntentBuilder nests
 * a fragment bundle (class name, tag, arguments) and an extra bundle (layout, container, window
 * options) under one intent key. ReusingActivity calls requestWindowFeature before its
 * super.onCreate and ensureFragment after it. mFragment keeps the fragment last ensured so the
 * activity can consult it on back presses.
 */
package com.tellario.zhuangbi.ui.reuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.tellario.zhuangbi.DrunbilityApp;

public class ReusingActivityHelper{
	
	ReusingActivity mActivity;
	
	Fragment	    mFragment;
	public static final String EXTRA_PARAM_WINDOW_FEATURE 	= "window_feature";
	private static final String FRAGMENT_ARGU 				= "fragment_argu";
	private static final String FRAGMENT_TAG  				= "fragment_tag";
	private static final String FRAGMENT_NAME				= "fragment_name";
	public static final String EXTRA	  					= "extra";
	public static final String EXTRA_PARAM_LAYOUT			="layout";
	public static final String EXTRA_PARAM_CONTAINER		="container";
	public static final String EXTRA_PARAM_WINDOW_FLAGS 	= "window_flags";
  
	/**
	 * The presence of this key alone is what isSingleFragmentIntent tests.
	 */
	public static final String SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM = "SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM";

	ReusingActivityHelper(ReusingActivity activity){
		mActivity = activity;
	}
	/**
	 * requests the window feature given in the extra param, if any
	 */
	void requestWindowFeature() {
		Intent intent = null;
		Bundle bundleFragment = null;
		// The bundle is re-read here so an intent without it requests nothing.
		if (isSingleFragmentIntent(mActivity)) {
			intent = mActivity.getIntent();
			bundleFragment = intent.getBundleExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
			Bundle extraContentParam = bundleFragment.getBundle(EXTRA);
			if (extraContentParam != null && extraContentParam.containsKey(EXTRA_PARAM_WINDOW_FEATURE)) {
				int desiredWindowFeature = extraContentParam.getInt(EXTRA_PARAM_WINDOW_FEATURE, Window.FEATURE_ACTION_BAR);
				mActivity.requestWindowFeature(desiredWindowFeature);//this method must be called before onCreate()

			}
			
		}
	}
	/**
	 * if fragment activity is not for single fragment displaying,ignore it;
	 * if fragment activity is for single fragment displaying;
	 * 	If {@link #EXTRA_PARAM_LAYOUT} is present in extra param,then
	 *  {@link #EXTRA_PARAM_CONTAINER} will be used to hold the fragment,if
	 *  {@link #EXTRA_PARAM_CONTAINER} is not present,then use {@link android.R.id#content}
	 *  
	 *  if {@link #EXTRA_PARAM_LAYOUT} is not present in extra param,then use {@link android.R.id#content}
	 */
	Fragment ensureFragment() {
		Bundle bundle = mActivity.getIntent().getBundleExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
		if(bundle==null){
			return null;
		}
		return ensureFragmentInternal(bundle);
	}
	private Fragment ensureFragmentInternal(Bundle bundle){
		int layoutResourceId = 0;
		int containerId 	 = 0;
		Bundle extraContentParam = bundle.getBundle(EXTRA);
		// A layout id of 0, or no extra bundle, leaves the activity's own content and puts the
		// fragment into android.R.id.content.
		layoutResourceId = extraContentParam == null ? 0 :extraContentParam.getInt(EXTRA_PARAM_LAYOUT, 0);
		if(layoutResourceId != 0){
			mActivity.setContentView(layoutResourceId);
		}
		String tag = bundle.getString(FRAGMENT_TAG);
		// Looking up the tag first reuses a fragment the FragmentManager restored after recreation
		// instead of adding a second copy.
		mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
		if(mFragment == null){
			String name = bundle.getString(FRAGMENT_NAME);
			Bundle argument = bundle.getBundle(FRAGMENT_ARGU);
			// A custom container is used only together with a custom layout; e.g. a container set
			// with layout 0 falls back to android.R.id.content.
			if(layoutResourceId != 0 && extraContentParam != null){
				containerId = extraContentParam.getInt(EXTRA_PARAM_CONTAINER, 0);
			}
			if(containerId != 0){
				mFragment = addFragmentByTag(containerId, name, tag, argument);
			}else{
				mFragment = addFragmentByTag(android.R.id.content, name, tag, argument);
			}
		}
		return mFragment;
	}
	/**
	 * returns the fragment with the given tag, adding a new one if it is not added before
	 * and re-attaching it if it is detached
	 */
	private Fragment addFragmentByTag(int container,String clazz,String tag,Bundle argument){
		FragmentManager fm = mActivity.getSupportFragmentManager();
		Fragment fragment  = fm.findFragmentByTag(tag);
		if(fragment == null){
			FragmentTransaction ft = fm.beginTransaction();
			fragment = Fragment.instantiate(mActivity, clazz, argument);
			// Container 0 adds the fragment with no view container.
			if(container == 0){
				ft.add(fragment,tag);
			}else{
				ft.add(container,fragment,tag);
			}
			// commitAllowingStateLoss schedules the transaction rather than running it, so the
			// returned fragment may not be attached yet; it is also not refused after state has
			// been saved.
			ft.commitAllowingStateLoss();
		}else if(fragment.isDetached()){
			FragmentTransaction ft = fm.beginTransaction();
			ft.attach(fragment);
			ft.commitAllowingStateLoss();
		}
		return fragment;
	}
	
	/**
	 * check if the given activity is for SingleFragmentActivity
	 */
	static boolean isSingleFragmentIntent(Activity activity){
		Bundle bundleFragment = activity.getIntent().getBundleExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
		return bundleFragment != null;
	}
	
	/**
	 * Each builder returns an IntentBuilder already created for its target activity class, so
	 * setters can be chained at once.
	 */
	public static IntentBuilder builder(Context context){
		IntentBuilder builder = new IntentBuilder();
		builder.create(context, ReusingActivity.class);
		return builder;
	}

	public static IntentBuilder builder(Context context, Class<? extends ReusingActivity> claz){
		IntentBuilder builder = new IntentBuilder();
		builder.create(context, claz);
		return builder;
	}
	
	public static IntentBuilder builder(Fragment fragment){
		// getActivity() is null for a fragment that is not attached, and create then falls back to
		// the application instance.
		return builder(fragment.getActivity());
	}
	
	/**
	 * Setters only fill bundles. Nothing reaches the intent until build nests extra under EXTRA
	 * and the whole args bundle under SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM.
	 */
	public static class IntentBuilder{
		private Intent intent;
		private Bundle extra ;
		private Bundle args	 ; 
		
		/**
		 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Calling
		 * create again replaces both bundles and drops earlier settings.
		 */
		public IntentBuilder create(Context context, Class<? extends Activity> clazz){
			if(null==context){
				context = DrunbilityApp.getInstance();
			}
			intent = new Intent(context, clazz);
			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			args  = new Bundle();
			extra = new Bundle();
			return this;
		}

		public IntentBuilder setFragment(Class<? extends Fragment> fragment, Bundle args4fragment){
			args.putString(FRAGMENT_NAME, fragment.getName());
			// The simple class name becomes the tag that ensureFragmentInternal uses to find the
			// fragment again.
			args.putString(FRAGMENT_TAG, fragment.getSimpleName());
			args.putBundle(FRAGMENT_ARGU, args4fragment);
			return this;
		}

		public IntentBuilder setFragment(String fragmentName, String tag, Bundle args4fragment){
			args.putString(FRAGMENT_NAME, fragmentName);
			args.putString(FRAGMENT_TAG, tag);
			args.putBundle(FRAGMENT_ARGU, args4fragment);
			return this;
		}
		
		public IntentBuilder setExtra(Bundle extra){
			// putAll overwrites keys already set, so calling this after setLayoutId with a
			// "layout" entry replaces that layout id.
			this.extra.putAll(extra);
			return this;
		}
		
		public IntentBuilder setLayoutId(int layoutId){
			this.extra.putInt(EXTRA_PARAM_LAYOUT, layoutId);
			return this;
		}
		
		public IntentBuilder setContainerId(int containerId){
			this.extra.putInt(EXTRA_PARAM_CONTAINER,containerId);
			return this;
		}
		
		public IntentBuilder setWindowFlag(int windowFlag){
			this.extra.putInt(EXTRA_PARAM_WINDOW_FLAGS, windowFlag);
			return this;
		}

		public IntentBuilder addIntentFlags(int flags){
			// Unlike the other setters, this writes straight onto the intent.
			this.intent.addFlags(flags);
			return this;
		}
		
		/**
		 * look into {@link Window} for different window feature options.
		 */
		public IntentBuilder setWindowFeature(int windowFeature){
			// requestWindowFeature reads this back before super.onCreate runs.
			this.extra.putInt(EXTRA_PARAM_WINDOW_FEATURE, windowFeature);
			return this;
		}
		
		public Intent build(){
			args.putBundle(EXTRA, extra);
			intent.putExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM, args);
				return intent;
		}
	}

}
