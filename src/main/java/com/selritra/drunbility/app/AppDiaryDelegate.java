package com.selritra.drunbility.app;

import android.content.Context;

/**
 * 日记功能
 */
public interface AppDiaryDelegate {
    /**
     * 是否显示日记
     * @return
     */
    public boolean isShowDiary();

    /**
     * 点击日记
     * @param context
     */
    public void toDiary(Context context);

    /**
     * 点击我的
     * @param context
     */
    public void toMine(Context context);
}
