/*
 * Resolves the app's working directories once and hands them out, choosing external storage when
 * it is mounted and the internal cache otherwise. init must run before getManager. The constructor
 * fixes the root, image and video directories and then queues a background sweep of old temporary
 * files. The getters build subdirectories under the root through FileUtils.mkdirs on every call.
 */
package com.selritra.drunbility.helper;

import android.content.Context;
import android.os.Environment;

import com.selritra.drunbility.utils.FileUtils;
import com.selritra.drunbility.utils.Verify;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.TimeUnit;

public class FileManager {

    private static final String TAG = "FileManager";

    private static final String ROOT_DIR_NAME = "Selritra";
    private static final String APK_DIR_NAME = "apk";
    private static final String VIDEO_DIR_NAME = "装Bi_视频";
    private static final String IMAGE_DIR_NAME = "装Bi_图片";
    private static final String TEMP_DIR_NAME = "temp";
    private static final String FONT_DIR_NAME = "font";
    private static final String CACHE_DIR_NAME = "cache";

    public static final String FONT_SUFFIX = "ttf";

    private static final long MAX_CACHE_TIME = TimeUnit.DAYS.toMillis(1);

    /**
     * Name endings are matched literally with endsWith, with no dot required, so "mp4" matches
     * both "a.mp4" and "amp4".
     */
    final private static String[] CLEAR_CACHE_SUFFIX = new String[]{"details","crop","tmp","img","mp4","video"};


    /**
     * Used only to resolve cache directories during construction.
     */
    private Context mContext;
    private File mRootDirFile;
    private File mZBImageFile;
    private File mZBVideoFile;

    private static FileManager MANAGER = null;

    public static void init(Context context) {
        if (MANAGER == null) {
            synchronized (FileManager.class) {
                if (MANAGER == null) {
                    MANAGER = new FileManager(context);
                }
            }
        }
    }

    public static FileManager getManager() {
        Verify.checkState(MANAGER != null, "The FileManager is not initialize!");
        return MANAGER;
    }

    private FileManager(Context context) {
        mContext = context;
        initRootDirFile();
        checkCacheTempFiles();
    }

    /**
     * Runs on ThreadHelper's default executor, so init does not wait for files to be deleted. Any
     * exception is printed and dropped.
     */
    private void checkCacheTempFiles() {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    File tmp = new File(mRootDirFile, TEMP_DIR_NAME);
                    clearTempFiles(tmp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only direct children of the temp directory are checked, and subdirectories are skipped. A
     * file is deleted when its name ends with one of CLEAR_CACHE_SUFFIX and it was last modified
     * more than MAX_CACHE_TIME (86,400,000 ms) ago. Example: an "x.tmp" file touched 25 hours ago
     * is removed, while one touched 2 hours ago is kept.
     */
    private void clearTempFiles(File tmp) {
        if(tmp != null && tmp.exists() && tmp.isDirectory()){
            File[] files = tmp.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    boolean accept = false;
                    if(pathname.isFile()){
                        for (String cc : CLEAR_CACHE_SUFFIX){
                            accept |= pathname.getName().endsWith(cc) && System.currentTimeMillis() > pathname.lastModified() + MAX_CACHE_TIME;
                        }
                    }
                    return accept;
                }
            });
            // listFiles returns null when the directory cannot be read.
            if(files == null || files.length == 0){
                return;
            }
            for (File file : files) {
                FileUtils.delete(file);
            }
        }
    }


    private void initRootDirFile() {
        // With external storage mounted, the root goes under the app's external cache directory,
        // but the image and video directories go at the top of shared external storage. Otherwise
        // all three go under the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mRootDirFile = FileUtils.mkdirs(mContext.getExternalCacheDir(), ROOT_DIR_NAME);
            mZBImageFile = FileUtils.mkdirs(Environment.getExternalStorageDirectory(), IMAGE_DIR_NAME);
            mZBVideoFile = FileUtils.mkdirs(Environment.getExternalStorageDirectory(), VIDEO_DIR_NAME);
        } else {
            mRootDirFile = FileUtils.mkdirs(mContext.getCacheDir(), ROOT_DIR_NAME);
            mZBImageFile = FileUtils.mkdirs(mContext.getCacheDir(), IMAGE_DIR_NAME);
            mZBVideoFile = FileUtils.mkdirs(mContext.getCacheDir(), VIDEO_DIR_NAME);
        }
    }

    public File getRootDirFile() {
        return mRootDirFile;
    }

    public File getTempDirFile() {
        return FileUtils.mkdirs(mRootDirFile, TEMP_DIR_NAME);
    }

    public File getCacheDirFile(){
        return FileUtils.mkdirs(mRootDirFile, CACHE_DIR_NAME);
    }

    public File getFontDirFile() {
        return FileUtils.mkdirs(mRootDirFile, FONT_DIR_NAME);
    }

    public File getZBImageFile() {
        return FileUtils.mkdirs(mZBImageFile);
    }

    public File getZBVideoFile() {
        return FileUtils.mkdirs(mZBVideoFile);
    }

    public File getApkDirFile(){
        return FileUtils.mkdirs(mRootDirFile,APK_DIR_NAME);
    }
}
