/*
 * Shows Android toasts. The short, long and three-argument overloads lead to the five-argument
 * toast, which uses the application instance when the context is null, builds the toast and places
 * it at the given gravity and vertical offset. The defaults are Gravity.BOTTOM and a cached
 * dimension. The errToast overloads funnel into the six-argument version, which shows errMsg alone
 * through the same path.
 */
package com.tellario.zhuangbi.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.tellario.zhuangbi.DrunbilityApp;
import com.tellario.zhuangbi.R;

public class ToastUtil {
    /**
     * Pixel offset read once from R.dimen.toast_delta_y and then reused; 0 means not read yet, so
     * a dimension that resolves to 0 is read again on every call.
     */
    private static int DELTA_Y;

    private ToastUtil() {
    }

    public static void shortToast(Context ctx, int textResId) {
        // The text is resolved through the application instance rather than ctx, so a null ctx
        // does not fail here.
        toast(ctx, DrunbilityApp.getInstance().getString(textResId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context ctx, CharSequence text) {
        toast(ctx, text, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context ctx, int textResId) {
        toast(ctx, DrunbilityApp.getInstance().getString(textResId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context ctx, CharSequence text) {
        toast(ctx, text, Toast.LENGTH_LONG);
    }

    public static void toast(Context ctx, CharSequence text, int duration) {
        toast(ctx, text, duration, Gravity.BOTTOM);
    }

    public static void toast(Context ctx, CharSequence text, int duration, int gravity) {
        if (ctx == null) {
            ctx = DrunbilityApp.getInstance();
        }
        // Reads the dimension only on the first call; later calls reuse the static value, even
        // with a different context.
        if (DELTA_Y == 0) {
            DELTA_Y = ctx.getResources().getDimensionPixelSize(R.dimen.toast_delta_y);
        }
        toast(ctx, text, duration, gravity, DELTA_Y);
    }

    public static void toast(Context ctx, CharSequence text, int duration, int gravity, int deltaY) {
        if (ctx == null) {
            ctx = DrunbilityApp.getInstance();
        }
        Toast toast = null;
        // If makeText throws, the stack trace is printed and no toast is shown, so the exception
        // never reaches the caller.
        try {
            toast = Toast.makeText(ctx, text, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (toast != null) {
            // The horizontal offset is always 0; deltaY moves the toast away from the edge named
            // by gravity.
            toast.setGravity(gravity, 0, deltaY);
            toast.show();
        }
    }

    /**
     * Returns an unshown toast with default placement and no try/catch, so the caller must call
     * show() and handle any exception from makeText.
     */
    public static Toast getToast(Context ctx, CharSequence text, int duration) {
        if (ctx == null) {
            ctx = DrunbilityApp.getInstance();
        }
        return Toast.makeText(ctx, text, duration);
    }

    public static void errToast(Context ctx, CharSequence msgPrefix, int duration, int errCode, CharSequence errMsg, Throwable t) {
        if (ctx == null) {
            ctx = DrunbilityApp.getInstance();
        }
        // Only errMsg becomes the text; msgPrefix, errCode and t do not change what is displayed.
        toast(ctx, errMsg, duration);
    }

    public static void errToast(Context ctx, @StringRes int msgResId,
                                int duration, int errCode, CharSequence errMsg, Throwable t) {
        if (ctx == null) {
            ctx = DrunbilityApp.getInstance();
        }
        // The prefix is resolved from msgResId first, so an unknown id throws
        // Resources.NotFoundException before any toast is shown.
        String msgPrefix = ctx.getResources().getString(msgResId);
        errToast(ctx, msgPrefix, duration, errCode, errMsg, t);
    }

    public static void errToast(Context ctx, CharSequence msgPrefix, int errCode, CharSequence errMsg) {
        errToast(ctx, msgPrefix, Toast.LENGTH_SHORT, errCode, errMsg, null);
    }

    public static void errToast(Context ctx, CharSequence msgPrefix, int errCode) {
        errToast(ctx, msgPrefix, errCode, "");
    }

    public static void errToast(Context ctx, CharSequence msgPrefix, int errCode, Throwable t) {
        errToast(ctx, msgPrefix, Toast.LENGTH_SHORT, errCode, null, t);
    }

    public static void errToast(Context ctx, @StringRes int msgResId, int errCode, CharSequence errMsg) {
        errToast(ctx, msgResId, Toast.LENGTH_SHORT, errCode, errMsg, null);
    }

    public static void errToast(Context ctx, @StringRes int msgResId, int errCode) {
        errToast(ctx, msgResId, errCode, "");
    }

    public static void errToast(Context ctx, @StringRes int msgResId, int errCode, Throwable t) {
        errToast(ctx, msgResId, Toast.LENGTH_SHORT, errCode, null, t);
    }
}
