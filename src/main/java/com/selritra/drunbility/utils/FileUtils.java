package com.selritra.drunbility.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Create temporary file.
     *
     * @param context Based on Android context
     * @param suffix file format.
     * @return temporary file object.
     */
    public static File createTempFile(Context context, String suffix) {
        File dir;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            dir = context.getExternalCacheDir();
        } else {
            dir = context.getCacheDir();
        }
        return createTempFile(dir, suffix);
    }
    public static File createTempFile(File dir, String suffix){
        if (TextUtils.isEmpty(suffix)){
            suffix = "tmp";
        }
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        File ret;
        try {
            ret = File.createTempFile(DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss"), suffix, dir);
        } catch (IOException e) {
            e.printStackTrace();
            ret = new File(dir, String.format("%s%s", System.currentTimeMillis(), suffix));
        }
        return ret;
    }

    public static File createCameraFile(File dir, String suffix){
        return createCameraFile(dir, suffix, true);
    }
    public static File createCameraFile(File dir, String suffix, boolean isClear){
        if (TextUtils.isEmpty(suffix)){
            suffix = "tmp";
        }
        String externalTypeString = suffix;
        if (!externalTypeString.startsWith(".")) {
            externalTypeString = "." + externalTypeString;
        }
        String time = DateUtils.format(System.currentTimeMillis(), "yyyyMMddHH");
        File ret = new File(dir, String.format("%s%s", time, externalTypeString));
        if (ret.exists() && isClear){
            FileUtils.delete(ret);
        }
        return ret;
    }

    /**
     * Create temporary file.
     *
     * @param context Based on Android context
     * @return temporary file object.
     */
    public static File createTempFile(Context context) {
        return createTempFile(context, null);
    }

    /**
     * Mkdir file with the root path.
     *
     * @param path file system root path.
     * @param name the name will append after the path.
     * @return
     */
    public static File mkdirs(String path, String name) {
        return mkdirs(new File(path), name);
    }

    /**
     * Mkdir file with the root path.
     *
     * @param dir file dir.
     * @param name the name will append after the path.
     * @return
     */
    public static File mkdirs(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists())
            if (!file.mkdirs() || !file.isDirectory()) {
                Log.e(TAG, "The mkdir error.[" + file + "].");
            }
        return file;
    }

    /**
     * Mkdir file with the root path.
     *
     * @param path file object.
     * @return
     */
    public static File mkdirs(File path) {
        if (!path.exists())
            if (!path.mkdirs() || !path.isDirectory()) {
                Log.e(TAG, "The mkdir error.[" + path + "].");
            }
        return path;
    }

    public static void delete(File file) {
        if (file != null && file.exists()) {
            try {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            delete(f);
                        }
                    }
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean createNewFile(File file) {
        boolean ret = false;
        try {
            ret = file.createNewFile();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
}
