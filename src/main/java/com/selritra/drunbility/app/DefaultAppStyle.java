/*
 * Supplies the built-in colours and the ad detail background from the library's own resources when
 * no AppStyle is configured. Each method looks the value up in the given Resources on every call
 * and ignores the context argument. The status bar and the main title background use the same
 * colour resource, so they always match.
 */
package com.selritra.drunbility.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selritra.drunbility.R;

class DefaultAppStyle implements AppStyle {
    public DefaultAppStyle() {
    }

    @Override
    public Drawable getAdDetailBackground(Context context, Resources resources) {
        return resources.getDrawable(R.drawable.red_round_button_bg5);
    }

    @Override
    public int getAdDetailTextColor(Context context, Resources resources) {
        return resources.getColor(R.color.white);
    }

    @Override
    public int getMainTitleBackgroundColor(Context context, Resources resources) {
        return resources.getColor(R.color.yellow_$FFFEDD00);
    }

    @Override
    public int getMainTitleTextColor(Context context, Resources resources) {
        return resources.getColor(R.color.black_$FF000000);
    }

    @Override
    public int getAdTextColor(Context context, Resources resources) {
        return resources.getColor(R.color.black_$FF333333);
    }

    @Override
    public int getStatusBarColor(Context context, Resources resources) {
        return resources.getColor(R.color.yellow_$FFFEDD00);
    }
}
