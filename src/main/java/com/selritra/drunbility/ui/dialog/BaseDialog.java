package com.selritra.drunbility.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the library's plain dialogs; each subclass passes the theme it is drawn with.
 */
public class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
