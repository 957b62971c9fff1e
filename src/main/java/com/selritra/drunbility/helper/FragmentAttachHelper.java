package com.selritra.drunbility.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * An Fragment add, remove helper, used in the FragmentActivity or Fragment.
 * Note: you need to maintain the {@link FragmentAttachHelper} instance in the Activity or Fragment.
 */
public abstract class FragmentAttachHelper {
    /**
     * Fragments are found again by tag, so attach reuses a fragment that was added earlier for the
     * same viewId and position pair instead of building a new one.
     */
    private static final String TAG = "FragmentAttachHelper";
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    public FragmentAttachHelper(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    /**
     * Attach the fragment with the given id in the given container, hiding the current one.
     *
     * @param viewId container view Id
     * @param position fragment id, passed to {@link #getFragment(long)} when the fragment is not found
     */
    public void attach(int viewId, long position) {
        // Tag format is "android:switcher:<viewId>:<position>". For example, viewId 2131230800 and
        // position 3 give "android:switcher:2131230800:3".
        String name = makeFragmentName(viewId, position);
        //try to find
        Fragment fragment = mFragmentManager.findFragmentByTag(name);

        // Asking for the fragment that is already current commits nothing, so repeated calls with
        // the same pair do nothing.
        if (mCurrentFragment != null && name.equals(mCurrentFragment.getTag())) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment != null) {
            ft.attach(fragment);
            ft.show(fragment);
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
                mCurrentFragment.setUserVisibleHint(false);
                mCurrentFragment.setMenuVisibility(false);
            }
            mCurrentFragment = fragment;
            //set current fragment user hint.
            mCurrentFragment.setUserVisibleHint(true);
            mCurrentFragment.setMenuVisibility(true);
        } else {
            // getFragment is called only when no fragment carries this tag. The new fragment is
            // added under the tag so that later calls find it.
            fragment = getFragment(position);
            ft.add(viewId, fragment, name);
            ft.show(fragment);
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
                mCurrentFragment.setUserVisibleHint(false);
                mCurrentFragment.setMenuVisibility(false);
            }
            mCurrentFragment = fragment;
            mCurrentFragment.setUserVisibleHint(true);
            mCurrentFragment.setMenuVisibility(true);
        }
        // commitAllowingStateLoss lets a switch happen after the host has saved its state. Such a
        // switch may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The activity or fragment life callbacks
     */
    public void onDestroy(){
        // attach and findFragmentByTag need the manager, so call them only before onDestroy.
        this.mFragmentManager = null;
        this.mCurrentFragment = null;
    }

    /**
     * Make view fragment name. unified naming rules, android:switcher:ViewId:FragmentPosition
     * @param viewId view Id
     * @param position  fragment position.
     * @return the fragment tag
     */
    private static String makeFragmentName(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * The int position widens to long, giving the same tag that attach builds for that position.
     */
    public Fragment findFragmentByTag(int viewId,int position){
        String name = makeFragmentName(viewId,position);
        return mFragmentManager.findFragmentByTag(name);
    }

    public abstract Fragment getFragment(long pos);
}
