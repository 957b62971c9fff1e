/*
 * A modal disclaimer that the back key and outside taps cannot close, so the user must tap agree
 * or refuse. Agree stores true under "agree_app_disclaimer" through Pref. Refuse only notifies the
 * optional callback and stores nothing. Both paths then dismiss.
 */
package com.selritra.drunbility.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selritra.drunbility.Constants;
import com.selritra.drunbility.R;
import com.selritra.drunbility.utils.Pref;

public class DisclaimerDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "DisclaimerDialog";
    private OnUserRefuseDisclaimerCallback mCallback;

    public static DisclaimerDialog launch(Context context){
        return new DisclaimerDialog(context);
    }

    public DisclaimerDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public DisclaimerDialog(Context context, int theme) {
        super(context, theme);
        // setCancelable(false) blocks back-key dismissal and setCanceledOnTouchOutside(false)
        // blocks taps outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_disclaimer);
        findViewById(R.id.refuse).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
    }

    /**
     * Returns this so a caller can chain launch(context).setOnUserRefuseDisclaimerCallback(cb).
     */
    public DisclaimerDialog setOnUserRefuseDisclaimerCallback(OnUserRefuseDisclaimerCallback callback){
        this.mCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.refuse){
            if(mCallback != null){
                mCallback.onRefuseDisclaimer(this);
            }
        }else if(v.getId() == R.id.agree){
            Pref.get().put("agree_app_disclaimer", true);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is three quarters of the stored screen width, rounded: with mScreenW 1080 the
        // window is 810 pixels wide, and its height wraps the content.
        getWindow().setLayout(Math.round(Constants.AppParams.mScreenW * 0.75F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnUserRefuseDisclaimerCallback{
        void onRefuseDisclaimer(DisclaimerDialog dialog);
    }
}
