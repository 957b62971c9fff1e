/*
 * Static helpers that build a SuperMessage from text or a string resource and show it at once. The
 * resource overloads resolve the string through the Context, and the short and long variants fix
 * the duration, so every path ends in the three-argument CharSequence showMessage.
 */
package com.selritra.drunbility.utils;

import android.content.Context;

import com.selritra.drunbility.ui.widget.message.SuperMessage;

public class ToastUtils {

    private static final String TAG = "ToastUtils";

    private ToastUtils() {
    }

    public static void showMessage(Context context,CharSequence charSequence,int duration) {
        SuperMessage.makeText(context,charSequence,duration).show();
    }

    public static void showShotMessage(Context context, CharSequence charSequence){
        showMessage(context,charSequence,SuperMessage.Duration.SHORT);
    }

    public static void showLongMessage(Context context, CharSequence charSequence){
        showMessage(context,charSequence,SuperMessage.Duration.LONG);
    }

    public static void showMessage(Context context,int resId,int duration) {
        // Resolving with context.getString means an unknown resId fails here, before any message
        // is built.
        showMessage(context,context.getString(resId),duration);
    }

    public static void showShotMessage(Context context, int resId){
        showMessage(context,resId,SuperMessage.Duration.SHORT);
    }

    public static void showLongMessage(Context context, int resId){
        showMessage(context,resId,SuperMessage.Duration.LONG);
    }

}
