/*
 * Static helpers for local file handling: creating a directory tree, recursively deleting a file
 * or directory, and creating an empty file. Each method swallows its failures by logging or
 * printing them, so callers learn of problems only through return values or by checking the file
 * afterwards.
 */
package com.selritra.common.network.utils;

import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 创建文件夹
     *
     * @param parent 父文件夹
     * @param name   模块名称
     * @return 文件夹 [不为null]
     */
    public static File mkdirs(String parent, String name) {
        File mkFile = new File(parent, name);
        if (!mkFile.exists()) {
            // Failure is only logged, and the same File is returned either way, so callers must
            // not assume that the directory now exists.
            if (!mkFile.mkdirs() || !mkFile.isDirectory()) {
                Log.e(TAG, "The mkdir error.[" + mkFile + "].");
            }
        }
        return mkFile;
    }

    /**
     * 创建文件夹
     *
     * @param mkFile 文件夹
     * @return 文件夹 [不为null]
     */
    public static File mkdirs(File mkFile) {
        if (!mkFile.exists()) {
            if (!mkFile.mkdirs() || !mkFile.isDirectory()) {
                Log.e(TAG, "The mkdir error.[" + mkFile + "].");
            }
        }
        return mkFile;
    }

    /**
     * 删除文件或文件夹
     */
    public static void delete(File deleteFile) {
        if (deleteFile == null || !deleteFile.exists()) {
            return;
        }
        try {
            if (deleteFile.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // listFiles gives null on an I/O error, and the directory delete below then fails
                // silently.
                File[] files = deleteFile.listFiles();
                if (files != null) {
                    for (File f : files) {
                        delete(f);
                    }
                }
                deleteFile.delete();
            } else {
                deleteFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建新文件
     *
     * @param file 文件
     * @return 创建成功返回true，已存在或失败返回false
     */
    public static boolean createNewFile(File file) {
        try {
            // Returns false when the file already exists. An IOException, such as one from a
            // missing parent directory, is printed and also gives false.
            return file.createNewFile();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }
}
