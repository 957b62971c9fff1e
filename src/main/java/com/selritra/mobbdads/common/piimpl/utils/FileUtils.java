/*
 * Finds or creates cache subdirectories, and deletes files or whole directory trees. getCacheDir
 * uses the external cache directory when external storage reports "mounted" and the internal cache
 * otherwise, then hands that parent to mkdirs to create the named subdirectory.
 */
package com.selritra.mobbdads.common.piimpl.utils;

import android.content.Context;
import android.os.Environment;

import com.selritra.mobbdads.common.utils.BDLog;

import java.io.File;

public class FileUtils{

    public static File getCacheDir(Context context, String dirname) {
        File file = null;
        if("mounted".equals(Environment.getExternalStorageState())) {
            file = mkdirs(context.getExternalCacheDir(), dirname);
        } else {
            file = mkdirs(context.getCacheDir(), dirname);
        }
        return file;
    }

    public static File mkdirs(File parent, String dirname) {
        File dir = new File(parent, dirname);
        // A creation failure is only logged. The File is returned either way, so callers cannot
        // assume it exists.
        if (!dir.exists() && (!dir.mkdirs() || !dir.isDirectory())) {
            BDLog.e("The mkdirs error.[" + dir + "].");
        }
        return dir;
    }

    public static boolean delete(File file) {
        // Stays false for a null or missing file. For a directory it reflects only the final
        // delete of the directory itself.
        boolean result = false;
        if (file != null && file.exists()) {
            try {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // Children go first because File.delete fails on a non-empty directory.
                    for (File f : files) {
                        delete(f);
                    }
                    result = file.delete();
                } else {
                    result = file.delete();
                }
            } catch (Exception e) {
                BDLog.e("FileUtils delete fail." + e.getMessage());
            }
        }
        return result;
    }
}
