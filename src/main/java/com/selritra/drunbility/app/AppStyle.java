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
     * @param resourcesame
     * @return
     */
    int getStatusBarColor(Context context, Resources resourcesame);

    /**
     * 获取广告详情背景
     * @param context
     * @param resourcesame
     * @return
     */
    Drawable getAdDetailBackground(Context context, Resources resourcesame);

    /**
     * 获取广告详情字体颜色
     * @param context
     * @param resourcesame
     * @return
     */
    int getAdDetailTextColor(Context context, Resources resourcesame);

    /**
     * 获取主Title背景颜色
     * @param context
     * @param resourcesame
     * @return
     */
    int getMainTitleBackgroundColor(Context context, Resources resourcesame);

    /**
     * 获取主Title字体颜色
     * @param context
     * @param resourcesame
     * @return
     */
    int getMainTitleTextColor(Context context, Resources resourcesame);

    /**
     * 获取广告文字颜色
     * @param context
     * @param resourcesame
     * @return
     */
    int getAdTextColor(Context context, Resources resourcesame);
}
