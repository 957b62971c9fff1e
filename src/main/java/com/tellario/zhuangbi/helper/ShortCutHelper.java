/*
 * Builds a launcher Intent whose only content is the given Uri as its data; no action, component
 * or flags are set on it.
 */
package com.tellario.zhuangbi.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * 快捷方式帮助类
 */

public class ShortCutHelper {


    public static void createShort(Context activity) {
    }


    @NonNull
    private static Intent getShortIntent(Uri uri) {
        Intent intentLauncher = new Intent();
        intentLauncher.setData(uri);
        return intentLauncher;
    }
}
