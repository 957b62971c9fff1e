/*
 * Ad-mark view fixed to the GDT platform; each constructor chains to the three-argument one.
 */
package com.selritra.adpolymeric.mark;

import android.content.Context;
import android.util.AttributeSet;

import com.selritra.adpolymeric.configs.Platform;

/**
 * 广点通广告标识视图
 */
public class GDTMark extends PlatformMark {

    public GDTMark(Context context) {
        this(context, null);
    }

    public GDTMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base constructor leaves the view GONE; this sets the GDT logo and shows it.
        setPlatform(Platform.GDT);
    }
}
