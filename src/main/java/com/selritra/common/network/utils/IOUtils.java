/*
 * Stream and file byte helpers for closing quietly, copying one stream into another, reading a
 * whole file into memory and writing a byte array to a file. toByteArray builds on copy and close:
 * it opens both streams itself and closes them in its finally block, while copy leaves closing to
 * its caller. Errors are logged or printed, not thrown.
 */
package com.selritra.common.network.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /**
     * 关闭资源
     *
     * @param closeable 资源
     */
    public static void close(Closeable closeable) {
        try {
            // Null is accepted so that finally blocks can close streams that were never opened.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 文件转字节
     *
     * @param file 转换文件
     * @return 文件字节
     */
    public static byte[] toByteArray(File file) {
        byte[] data = null;
        if (file != null && file.exists()) {
            // A zero-length file gives an empty array, not null, so callers can tell an empty file
            // from a missing or unreadable one, which both give null.
            if (file.length() == 0) {
                Log.i("IoUtils:", "The file to byte array warn . file is empty! . [file=" + file + "]");
                data = new byte[0];
            } else {
                ByteArrayOutputStream bos = null;
                FileInputStream is = null;
                try {
                    bos = new ByteArrayOutputStream(1024 * 4);
                    is = new FileInputStream(file);
                    // When copy returns false, data stays null. Both streams are closed in finally
                    // whether or not the read succeeded.
                    if (IOUtils.copy(is, bos)) {
                        bos.flush();
                        data = bos.toByteArray();
                    }
                } catch (Exception e) {
                    Log.e("IoUtils:", "The file to byte array error! .[file=" + file.toString() + "]", e);
                } finally {
                    IOUtils.close(bos);
                    IOUtils.close(is);
                }
            }
        } else {
            Log.d("IoUtils:", "The file to byte array failure . be file is NULL or no exists!. [file=" + file + "]");
        }
        return data;
    }


    /**
     * 将is中的数据拷贝到os中
     *
     * @param is         输入端
     * @param os         输出端
     * @param bufferSize 读取缓存大小
     * @return 拷贝状态
     * <br/> 成功:true
     * <br/> 失败:false
     */
    @SuppressWarnings("all")
    public static boolean copy(InputStream is, OutputStream os, int bufferSize) {
        try {
            if (is != null && os != null) {
                // A non-positive bufferSize falls back to 4096 bytes. For example, a 10,000-byte
                // stream then needs at least three reads (up to 4096, 4096, 1808) before read
                // returns -1.
                byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 1024 * 4];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                // Neither stream is closed here, because the caller owns both.
                return true;
            } else {
                Log.d("IoUtils:", "The stream copy form or target is NULL!");
            }
        } catch (Exception e) {
            Log.e("IoUtils:", "The stream copy error.", e);
        }
        return false;
    }

    /**
     * 将is中的数据拷贝到os中
     *
     * @param is 输入端
     * @param os 输出端
     * @return 拷贝状态
     * <br/> 成功:true
     * <br/> 失败:false
     */
    public static boolean copy(InputStream is, OutputStream os) {
        return copy(is, os, 1024 * 4);
    }

    /**
     * 写文件
     *
     * @param file 写入文件
     * @param data 文件内容
     */
    public static void writeFile(File file, byte[] data) {
        // Null or empty data skips the write entirely, so an existing file is never truncated to
        // zero bytes. Otherwise FileOutputStream replaces the file's previous contents.
        if (file != null && !file.isDirectory() && data != null && data.length != 0) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(fos);
            }
        }
    }
}
