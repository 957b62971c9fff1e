package com.tellario.authorization.utils;

import android.content.Context;

import com.tellario.authorization.AuthorizeSDK;

import java.io.File;
import java.util.Random;

public class FileUtils {
    private static final String LOG_TAG = "FileUtils:";

    private static final Random RANDOM = new Random();

    /**
     * The named folder in the app's cache, made if needed. The external cache comes first, because
     * the share clients read the images written there.
     */
    public static String getCacheDir(String name) {
        Context context = AuthorizeSDK.getAPI().getContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists() && !dir.mkdirs()) {
            CALog.e(LOG_TAG, "The getCacheDir mkdirs error.[dir:%s]", dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the files in the folder last changed more than maxTime milliseconds ago.
     */
    public static void clearCache(File dir, long maxTime) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxTime;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                delete(file);
            }
        }
    }

    /**
     * A new file name in the folder (the file itself is not made); the folder is made if needed.
     */
    public static File getTempFile(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            CALog.e(LOG_TAG, "The getTempFile mkdirs error.[dir:%s]", dir);
        }
        File file;
        do {
            file = new File(dir, "temp_" + System.currentTimeMillis() + "_" + Math.abs(RANDOM.nextInt()));
        } while (file.exists());
        return file;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            CALog.e(LOG_TAG, "The delete error.[file:%s]", file);
        }
    }
}
