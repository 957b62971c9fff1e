package com.selritra.drunbility.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.ui.reuse.EnsureFragmentHandler;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.OnBackPressedHanlder;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;

/**
 * Base of every fragment a ReuseActivity can host. It opens other fragments in their own reuse
 * activity and acts on its host activity: finish, setResult, back presses and activity results.
 */
public abstract class AbsFragment extends Fragment implements EnsureFragmentHandler, OnBackPressedHanlder {

    private static final String TAG = "AbsFragment";

    /**
     * Opens the target fragment in its own host activity built by ReuseActivityHelper; the
     * overloads below all funnel into this method or into startFragmentForResult.
     */
    @Override
    public void startFragment(FragmentParameter parameter) {
        startActivity(ReuseActivityHelper.builder(getContext()).setFragmentParameter(parameter).build());
    }

    @Override
    public void startFragment(Class<? extends AbsFragment> clazz) {
        startFragment(new FragmentParameter(clazz));
    }

    @Override
    public void startFragment(Class<? extends AbsFragment> clazz, Bundle args) {
        startFragment(new FragmentParameter(clazz, args));
    }

    /**
     * Started from this fragment, so the result comes back to its onActivityResult with the
     * request code as given.
     */
    @Override
    public void startFragmentForResult(int requestCode, FragmentParameter parameter) {
        startActivityForResult(ReuseActivityHelper.builder(getContext()).setFragmentParameter(parameter).build(), requestCode);
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clazz) {
        startFragmentForResult(requestCode, new FragmentParameter(clazz));
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clazz, Bundle args) {
        startFragmentForResult(requestCode, new FragmentParameter(clazz, args));
    }

    /**
     * Closes the host activity; does nothing once the fragment is detached.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sets the host activity's result, which its starter receives after finish().
     */
    public void setResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    /**
     * Called by the host ReuseActivity on a back press; true consumes it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Every result the host ReuseActivity receives, with the fragment index bits removed from the
     * request code, including results of requests started on the activity itself.
     */
    public void onCompatActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Falls back to the application context once the fragment is detached, so the start helpers
     * and toasts still get a non-null context.
     */
    @Override
    public Context getContext() {
        return getActivity() != null ? getActivity() : DrunbilityApp.getApp().getContext();
    }
}
