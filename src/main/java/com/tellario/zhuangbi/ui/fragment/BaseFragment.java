package com.tellario.zhuangbi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selritra.drunbility.ui.fragment.AbsFragment;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.ui.reuse.FragmentAnimation;
import com.tellario.zhuangbi.ui.reuse.ReusingActivityHelper;

/**
 * Base of the shell's screens hosted by ReusingActivity. It is the library's BaseFragment (click
 * listener, findViewById, finish, back hook), so ReusingActivity's back hook reaches
 * onBackPressed; subclasses inflate their own views in onCreateView.
 */
public abstract class BaseFragment extends com.selritra.drunbility.ui.fragment.BaseFragment
        implements FragmentAnimation {

    protected Activity mActivity;

    /**
     * Set while a result the support library delivered is being handled, so
     * onActivityResultCompat does not hand it on a second time.
     */
    private boolean mResultDelivered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * The shell's fragments inflate their views themselves.
     */
    @Override
    protected int getContentLayoutResourceId() {
        return 0;
    }

    /**
     * Opens the fragment in its own ReusingActivity, sliding in from the right.
     */
    @Override
    public void startFragment(Class<? extends AbsFragment> cls, Bundle arguments) {
        startActivity(ReusingActivityHelper.builder(getActivity()).setFragment(cls, arguments).build());
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public boolean isLogin() {
        return UserManager.isLogin();
    }

    public boolean isLoadingShow() {
        return false;
    }

    /**
     * Whether the screen recolours the title area of its window.
     */
    protected boolean hasTitleThemeChanged() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mResultDelivered = true;
    }

    /**
     * Every result ReusingActivity receives. A result the support library has already handed to
     * onActivityResult (a request this fragment started) is not handed on again; any other, such
     * as one the activity itself requested, goes to onActivityResult here.
     */
    public void onActivityResultCompat(int requestCode, int resultCode, Intent data) {
        if (!mResultDelivered) {
            onActivityResult(requestCode, resultCode, data);
        }
        mResultDelivered = false;
    }

    /**
     * Called when back leaves the screen; nothing to run by default.
     */
    @Override
    public void onFinish() {
    }
}
