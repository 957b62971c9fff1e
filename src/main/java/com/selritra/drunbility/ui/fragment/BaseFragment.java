package com.selritra.drunbility.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;

/**
 * Base of the library's screens. It inflates the layout of getContentLayoutResourceId() (0 means
 * no view) and wires the title bar the layout holds under R.id.drunbility_title_bar: back goes to
 * onTitleBackClick, the menu to onTitleMenuClick.
 */
public abstract class BaseFragment extends AbsFragment implements View.OnClickListener,
        TitleBar.OnTitleBackClickListener, TitleBar.OnTitleMenuClickListener {

    private static final String TAG = "BaseFragment";

    private TitleBar mTitleBar;

    protected abstract int getContentLayoutResourceId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getContentLayoutResourceId();
        if (layoutResId == 0) {
            return null;
        }
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments usually have no title bar of their own; getTitleBar() is null for them.
        mTitleBar = view.findViewById(R.id.drunbility_title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBackClickListener(this);
            mTitleBar.setOnTitleMenuClickListener(this);
        }
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Looks the id up in this fragment's view; null before onCreateView or without a view.
     */
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTitleBackClick(MenuItem menuItem) {
        finish();
    }

    @Override
    public void onTitleMenuClick(MenuItem menuItem) {
    }

    /**
     * A screen with a title bar handles the back key as its title back item, so both take the
     * same path (web history, a last ad, or finish).
     */
    @Override
    public boolean onBackPressed() {
        if (mTitleBar != null) {
            onTitleBackClick(mTitleBar.getBackMenuItem());
            return true;
        }
        return super.onBackPressed();
    }
}
