package com.selritra.drunbility.ui.reuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selritra.drunbility.app.DrunbilityApp;

/**
 * Builds the intent that starts a ReuseActivity for one fragment, and reads it back in that
 * activity: the fragment's class name, tag and arguments sit in one bundle under
 * SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM.
 */
public class ReuseActivityHelper {

    private static final String FRAGMENT_ARGU = "fragment_argu";
    private static final String FRAGMENT_TAG  = "fragment_tag";
    private static final String FRAGMENT_NAME = "fragment_name";

    public static final String SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM = "SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM";

    private ReuseActivity mActivity;

    private Fragment mFragment;

    ReuseActivityHelper(ReuseActivity activity) {
        mActivity = activity;
    }

    /**
     * Returns the hosted fragment. After a recreation the manager has already restored it under
     * its tag, so it is reused and not added twice; otherwise it is created and added into
     * android.R.id.content.
     */
    Fragment ensureFragment() {
        Bundle bundle = mActivity.getIntent().getBundleExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM);
        if (bundle == null) {
            return null;
        }
        String tag = bundle.getString(FRAGMENT_TAG);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        mFragment = fm.findFragmentByTag(tag);
        if (mFragment == null) {
            mFragment = Fragment.instantiate(mActivity, bundle.getString(FRAGMENT_NAME), bundle.getBundle(FRAGMENT_ARGU));
            // Commits even after state has been saved, so the add is not thrown out as an
            // exception.
            fm.beginTransaction()
                    .add(android.R.id.content, mFragment, tag)
                    .commitAllowingStateLoss();
        } else if (mFragment.isDetached()) {
            fm.beginTransaction().attach(mFragment).commitAllowingStateLoss();
        }
        return mFragment;
    }

    /**
     * check if the given activity is started for one fragment
     */
    static boolean isSingleFragmentIntent(Activity activity) {
        return activity.getIntent() != null
                && activity.getIntent().getBundleExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM) != null;
    }

    public static IntentBuilder builder(Context context) {
        return builder(context, ReuseActivity.class);
    }

    public static IntentBuilder builder(Context context, Class<? extends ReuseActivity> clazz) {
        IntentBuilder builder = new IntentBuilder();
        builder.create(context, clazz);
        return builder;
    }

    public static class IntentBuilder {
        private Intent intent;
        private Bundle args;

        IntentBuilder create(Context context, Class<? extends Activity> clazz) {
            if (null == context) {
                context = DrunbilityApp.getApp().getContext();
            }
            intent = new Intent(context, clazz);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            args = new Bundle();
            return this;
        }

        /**
         * The simple class name becomes the tag, so a restored fragment of the same class is found
         * again.
         */
        public IntentBuilder setFragmentParameter(FragmentParameter parameter) {
            args.putString(FRAGMENT_NAME, parameter.getFragmentClass().getName());
            args.putString(FRAGMENT_TAG, parameter.getFragmentClass().getSimpleName());
            args.putBundle(FRAGMENT_ARGU, parameter.getParams());
            return this;
        }

        public Intent build() {
            intent.putExtra(SINGLE_FRAGMENT_ACTIVITY_START_ME_PARAM, args);
            return intent;
        }
    }
}
