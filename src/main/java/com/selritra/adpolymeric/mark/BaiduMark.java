/*
 * Ad-mark view fixed to the Baidu platform; each constructor chains to the three-argument one.
 */
package com.selritra.adpolymeric.mark;

import android.content.Context;
import android.util.AttributeSet;

import com.selritra.adpolymeric.configs.Platform;

/**
 * 百度广告标识视图
 */
public class BaiduMark extends PlatformMark {

    public BaiduMark(Context context) {
        this(context, null);
    }

    public BaiduMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base constructor leaves the view GONE; this sets the Baidu logo and shows it.
        setPlatform(Platform.BAIDU);
    }
}
