/*
 * Copies an APK from the app's assets into a private app directory and hands its path to
 * DexInjecter, with a separate private directory for optimised dex output. init and
 * injectAssetsPlugin differ only in which asset they copy and which directory receives the copy,
 * and both end in injectPlugin. Caught failures are logged through UnicornLog rather than thrown
 * to the caller.
 */
package net.evtatec.unicorn;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Function :  在app资源目录下放入名为hack.apk的插件包，即可在调用init()方法时实现该插件自动加载功能。
 */
public class Unicorn {

    private static final String HACK_DEX = "hack.apk";

    private static final String DEX_TMP_DIR = "unicorntmp";

    private static final String DEX_DIR = "unicorn";

    private static final String DEX_OPT_DIR = "unicornopt";

    /**
     * 初始化Unicorn。程序会自动加载当前app资源目录下面名为hack.apk的[插件]包
     */
    public static void init(Context context){
        // If the copy throws, dexPath stays null and injectPlugin logs a missing file and returns
        // without injecting.
        String dexPath = null;
        try {
            dexPath = AssetsUtils.copyAsset(context.getAssets(),HACK_DEX,context.getDir(DEX_DIR,Context.MODE_PRIVATE));
        } catch (IOException e) {
            UnicornLog.e("Unicorn init fail.[dexPath=null]",e);
        }
        injectPlugin(context,dexPath);
    }

    /**
     * 注入插件
     * @param pluginPath 插件的绝对路经
     */
    public static void injectPlugin(Context context,String pluginPath){
        if(null == context){
            UnicornLog.e("injectPlugin fail. context can't be NULL.");
            return;
        }
        if(null == pluginPath || !new File(pluginPath).exists()){
            UnicornLog.e("injectPlugin fail. plugin file no found.",new FileNotFoundException(pluginPath));
            return;
        }
        File dexOptDir = context.getDir(DEX_OPT_DIR,Context.MODE_PRIVATE);
        if(!dexOptDir.exists()){
            // getDir normally creates the directory already. A failed mkdirs is only logged, and
            // the injection is still attempted.
            if(!dexOptDir.mkdirs()){
                UnicornLog.e("injectPlugin fail. plugin option dir not exists.");
            }
        }
        try {
            DexInjecter.injectDex(pluginPath,dexOptDir.getAbsolutePath());
        } catch (Exception e) {
            UnicornLog.e("injectPlugin fail. ",e);
        }
    }

    /**
     * 注入assets目录下的插件
     */
    public static void injectAssetsPlugin(Context context,String path){
        String dexPath = null;
        try {
            dexPath = AssetsUtils.copyAsset(context.getAssets(),path, context.getDir(DEX_TMP_DIR, Context.MODE_PRIVATE));
        } catch (IOException e) {
            UnicornLog.e("injectAssetsPlugin fail.[path="+path+"]",e);
        }
        injectPlugin(context, dexPath);
    }
}
