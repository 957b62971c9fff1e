/*
 * Bare BaseFragment subclass that reports 0 as its content layout resource id.
 */
package com.selritra.drunbility.ui.fragment;

public class TestFragment extends BaseFragment {

    private static final String TAG = "TestFragment";

    @Override
    protected int getContentLayoutResourceId() {
        return 0;
    }
}
