/*
 * Small stream helpers. close logs errors instead of throwing them, and copy moves bytes in 4 KB
 * chunks. toByteArray uses both to read a whole file into memory, and it returns null instead of
 * throwing.
 */
package com.tellario.authorization.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    private static final String LOG_TAG = "IoUtils:";

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        // A null is skipped, so a finally block can pass a stream that never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                CALog.e(LOG_TAG, "The close error.", e);
            }
        }
    }

    /**
     * Copies until the end of the input. Neither stream is closed.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        // read returns how many bytes it filled, so only len bytes are written on each pass; -1
        // marks the end.
        byte[] buffer = new byte[1024 * 4];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    /**
     * The whole file, or null when it is missing or can not be read.
     */
    public static byte[] toByteArray(File file) {
        if (file == null || !file.exists()) {
            CALog.e(LOG_TAG, "The file to byte array error, the file not exists.[file:%s]", file);
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(file);
            copy(is, os);
            return os.toByteArray();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The file to byte array error.", e);
            return null;
        } finally {
            close(is);
            close(os);
        }
    }
}
