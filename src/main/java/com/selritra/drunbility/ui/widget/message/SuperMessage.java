/*
 * Builds a toast from a custom layout with one text view, shown at the top of the screen and
 * stretched to full width. The constructor inflates the layout, sets it as the toast's view and
 * widens the window by reflection. The makeText factories then set the text and map a
 * millisecond-style Duration value onto the two toast lengths. The caller then calls show, and can
 * call dismiss to cancel.
 */
package com.selritra.drunbility.ui.widget.message;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selritra.drunbility.R;
import com.selritra.drunbility.utils.Verify;

import java.lang.reflect.Field;

public class SuperMessage {

    private static final String TAG = "SuperMessage";

    private Toast mWrapperToast;

    private TextView mMessageView;

    public SuperMessage(Context context) {
        Verify.checkNotNull(context);
        mWrapperToast = new Toast(context);
        // The layout must contain a TextView with id text, since both setText overloads write to
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_super_message,null);
        mMessageView = view.findViewById(R.id.text);
        mWrapperToast.setView(view);
        mWrapperToast.setGravity(Gravity.TOP,0,0);
        initializeParams();
    }

    /**
     * Reads Toast's private mTN object and its window LayoutParams to set the width to
     * MATCH_PARENT; if either field is missing or cannot be read, the exception is printed and the
     * toast keeps its default width.
     */
    private void initializeParams(){
        try {
            Field tnField = mWrapperToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(mWrapperToast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(tn);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(){
        if(mWrapperToast != null) {
            mWrapperToast.show();
        }
    }

    public void setText(CharSequence charSequence){
        if(mMessageView != null) {
            mMessageView.setText(charSequence);
        }
    }

    public void setText(int resId) {
        if(mMessageView != null) {
            mMessageView.setText(resId);
        }
    }

    public void setDuration(int duration){
        if(mWrapperToast != null) {
            // Values above Toast.LENGTH_LONG (1) are treated as Duration milliseconds: 3500 or
            // more become LENGTH_LONG, e.g. 4500, while 2750 or 1500 become LENGTH_SHORT; 0, 1 and
            // negative values pass through unchanged.
            mWrapperToast.setDuration(duration > Toast.LENGTH_LONG
                    ? (duration >= Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                    : duration);
        }
    }

    public int getDuration(){
        // Returns the toast's stored length, so after setDuration(2750) this is LENGTH_SHORT (0),
        // not 2750.
        return mWrapperToast != null ? mWrapperToast.getDuration() : 0;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if(mWrapperToast != null) {
            mWrapperToast.setGravity(gravity,xOffset,yOffset);
        }
    }

    public void dismiss() {
        if(mWrapperToast != null) {
            mWrapperToast.cancel();
        }
    }

    /**
     * setDuration maps these values to Toast.LENGTH_LONG (LONG and above) or Toast.LENGTH_SHORT.
     */
    public static class Duration {
        public static final int EXTRA_LONG = 4500;

        public static final int LONG = 3500;

        public static final int MEDIUM = 2750;

        public static final int SHORT = 2000;

        public static final int VERY_SHORT = 1500;
    }

    public static SuperMessage makeText(Context context, CharSequence charSequence) {
        // Defaults to Duration.SHORT (2000), which setDuration turns into LENGTH_SHORT.
        return makeText(context,charSequence,Duration.SHORT);
    }

    public static SuperMessage makeText(Context context, CharSequence charSequence, int duration) {
        SuperMessage superMessage = new SuperMessage(context);
        superMessage.setText(charSequence);
        superMessage.setDuration(duration);
        return superMessage;
    }

    public static SuperMessage makeText(Context context, int resId) {
        return makeText(context,resId,Duration.SHORT);
    }

    public static SuperMessage makeText(Context context, int resId, int duration) {
        SuperMessage superMessage = new SuperMessage(context);
        superMessage.setText(resId);
        superMessage.setDuration(duration);
        return superMessage;
    }
}
