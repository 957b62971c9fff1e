/*
 * Default diary behaviour: the diary is reported as shown, but toDiary and toMine do nothing, so
 * calling either has no effect.
 */
package com.selritra.drunbility.app;

import android.content.Context;

/**
 * 日记 相关默认配置
 */
class DefaultAppDiaryDelegate implements AppDiaryDelegate {
    private static final String TAG = "DefaultAppDiaryDelegate";
    @Override
    public boolean isShowDiary() {
        return true;
    }
    @Override
    public void toDiary(Context context) {
    }

    @Override
    public void toMine(Context context) {
    }
}
