package com.selritra.drunbility.ui.reuse;

import android.os.Bundle;

import com.selritra.drunbility.ui.fragment.AbsFragment;

/**
 * Describes the fragment a ReuseActivity hosts: its class and the arguments it is created with.
 * ReuseActivityHelper writes both into the start intent.
 */
public class FragmentParameter {

    private Class<? extends AbsFragment> mFragmentClass;

    private Bundle mParams;

    public FragmentParameter(Class<? extends AbsFragment> fragmentClass) {
        this(fragmentClass, null);
    }

    public FragmentParameter(Class<? extends AbsFragment> fragmentClass, Bundle params) {
        this.mFragmentClass = fragmentClass;
        this.mParams = params;
    }

    public Class<? extends AbsFragment> getFragmentClass() {
        return mFragmentClass;
    }

    /**
     * The arguments handed to the fragment; null means it is created without arguments.
     */
    public Bundle getParams() {
        return mParams;
    }

    public void setParams(Bundle params) {
        this.mParams = params;
    }
}
