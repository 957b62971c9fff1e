/*
 * Static helpers for view styling. They tint image views, convert percent alphas to the 0 to 255
 * range, save and restore ImageView drawables as matching arrays, wrap drawables in a ripple and
 * switch the window's fullscreen flag.
 */
package com.zenbevia.cropimage.crop.other;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xys.shortcut_lib.R;

public class SkinHelper {
    public static final int DEFAULT_IMAGE_BG_ATTR = R.attr.subtitle;

    public static void applyImageView(View view, int colorFilter) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(colorFilter);
        }
    }

    /**
     * Example: 30 gives 76.5, which rounds to 77, and 100 gives 255; values outside 0 to 100 are
     * not clamped.
     */
    public static int getAlpha255FromAlpha100(int alpha100) {
        return Math.round((alpha100 * 255.0f) / 100.0f);
    }

    public static Drawable[] getDrawables(ImageView[] imageViewArr) {
        Drawable[] drawableArr = new Drawable[imageViewArr.length];
        for (int i = 0; i < imageViewArr.length; i++) {
            drawableArr[i] = imageViewArr[i].getDrawable();
        }
        return drawableArr;
    }

    public static Drawable getRippleDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return drawable;
        }
        if (!(drawable instanceof RippleDrawable)) {
            // The color list has one entry for the empty state set, which matches every state,
            // with color 0 so the ripple is fully transparent; no mask is given.
            drawable = new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{0}), drawable, null);
        }
        return drawable;
    }

    /**
     * Works with getDrawables: drawableArr is matched to imageViewArr by index and must be at
     * least as long.
     */
    public static void setDrawables(ImageView[] imageViewArr, Drawable[] drawableArr) {
        for (int i = 0; i < imageViewArr.length; i++) {
            imageViewArr[i].setImageDrawable(drawableArr[i]);
        }
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFullScreenOff(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
