package com.tellario.zhuangbi.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * The library's loading dialog, whose onCreate makes it not cancelable; here the caller's
 * setCancelable choice stands (not cancelable unless the caller says so).
 */
public class LoadingDialog extends com.selritra.drunbility.ui.dialog.LoadingDialog {

    private boolean mCancelable;

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean cancelable = mCancelable;
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
    }
}
