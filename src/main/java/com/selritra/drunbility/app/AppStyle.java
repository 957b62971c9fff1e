package com.selritra.drunbility.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 样式
 */
public interface AppStyle {
    /**
     * 获取状态栏的背景颜色
     * @param context
     * @param resources
     * @return
     */
    int getStatusBarColor(Context context, Resources resources);

    /**
     * 获取广告详情背景
     * @param context
     * @param resources
     * @return
     */
    Drawable getAdDetailBackground(Context context, Resources resources);

    /**
     * 获取广告详情字体颜色
     * @param context
     * @param resources
     * @return
     */
    int getAdDetailTextColor(Context context, Resources resources);

    /**
     * 获取主Title背景颜色
     * @param context
     * @param resources
     * @return
     */
    int getMainTitleBackgroundColor(Context context, Resources resources);

    /**
     * 获取主Title字体颜色
     * @param context
     * @param resources
     * @return
     */
    int getMainTitleTextColor(Context context, Resources resources);

    /**
     * 获取广告文字颜色
     * @param context
     * @param resources
     * @return
     */
    int getAdTextColor(Context context, Resources resources);
}
