/*
 * Declares ways to open a fragment by its class, with an optional argument Bundle, or by a
 * FragmentParameter; each form has a variant that also takes a request code to start the fragment
 * for a result.
 */
package com.selritra.drunbility.ui.reuse;

import android.os.Bundle;

import com.selritra.drunbility.ui.fragment.AbsFragment;

public interface EnsureFragmentHandler {

    void startFragment(FragmentParameter parameter);

    void startFragment(Class<? extends AbsFragment> clazz);

    void startFragment(Class<? extends AbsFragment> clazz, Bundle args);

    void startFragmentForResult(int requestCode, FragmentParameter parameter);

    void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clazz);

    void startFragmentForResult(int requestCode, Class<? extends AbsFragment> clazz, Bundle args);
}
