package com.selritra.mobbdads.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers. Failures are logged and turned into a false or null result, never thrown.
 */
public class IOUtils {

    private IOUtils() {
        throw new AssertionError("no instance!");
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                BDLog.w("IOUtils close error." + e.getMessage());
            }
        }
    }

    /**
     * Copies until the end of the input; neither stream is closed here.
     */
    public static boolean copy(InputStream is, OutputStream os) {
        if (is == null || os == null) {
            return false;
        }
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            BDLog.w("IOUtils copy error." + e.getMessage());
            return false;
        }
    }

    /**
     * The whole file, or null when it is missing or unreadable.
     */
    public static byte[] toByteArray(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            return toByteArray(is);
        } catch (Exception e) {
            BDLog.w("IOUtils read file error [%s].%s", file, e.getMessage());
            return null;
        } finally {
            close(is);
        }
    }

    /**
     * The rest of the stream, or null when it can't be read.
     */
    public static byte[] toByteArray(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        return copy(is, os) ? os.toByteArray() : null;
    }
}
