/*
 * Gives dialog fragments the same fragment-launching API as the app's other screens. Each
 * startFragment or startFragmentForResult overload wraps its arguments in a FragmentParameter and
 * funnels into one of two methods that build a host Intent with ReuseActivityHelper and start it.
 * getContext falls back to the application context when the fragment is detached. onViewCreated
 * strips the dialog window's background and title.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.selritra.drunbility.app.DrunbilityApp;
import com.selritra.drunbility.ui.fragment.AbsFragment;
import com.selritra.drunbility.ui.reuse.EnsureFragmentHandler;
import com.selritra.drunbility.ui.reuse.FragmentParameter;
import com.selritra.drunbility.ui.reuse.ReuseActivityHelper;

public class BaseDialogFragment extends DialogFragment implements EnsureFragmentHandler {

    private static final String TAG = "BaseDialogFragment";

    @Override
    public void startFragment(FragmentParameter parameter) {
        // The builder puts the parameter into the Intent, so the started activity knows which
        // fragment to host and with which arguments.
        startActivity(ReuseActivityHelper.builder(getContext()).setFragmentParameter(parameter).build());
    }

    @Override
    public void startFragment(Class<? extends AbsFragment> fragment, Bundle parameters) {
        startFragment(new FragmentParameter(fragment, parameters));
    }

    @Override
    public void startFragment(Class<? extends AbsFragment> fragment) {
        startFragment(new FragmentParameter(fragment));
    }

    @Override
    public void startFragmentForResult(int requestCode, FragmentParameter parameter) {
        // Calling the fragment's own startActivityForResult sends the result back to this
        // fragment's onActivityResult with the same request code, not only to the activity.
        startActivityForResult(ReuseActivityHelper.builder(getContext()).setFragmentParameter(parameter).build(),requestCode);
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> fragment, Bundle parameters) {
        startFragmentForResult(requestCode,new FragmentParameter(fragment, parameters));
    }

    @Override
    public void startFragmentForResult(int requestCode, Class<? extends AbsFragment> fragment) {
        startFragmentForResult(requestCode,new FragmentParameter(fragment));
    }

    @Override
    public Context getContext() {
        // getActivity is null after the fragment detaches, so this returns the app-wide context
        // instead; Intents built above then still get a non-null context.
        return getActivity() != null ? getActivity() : DrunbilityApp.getApp().getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets the inflated layout's own shapes form the visible
        // dialog edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
    }
}
