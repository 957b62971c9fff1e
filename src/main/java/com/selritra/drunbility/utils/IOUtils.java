package com.selritra.drunbility.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * The network library's {@link com.selritra.common.network.utils.IOUtils} plus the two calls the
 * library makes under its own names.
 */
public class IOUtils extends com.selritra.common.network.utils.IOUtils {

    /**
     * Closes a stream or a cursor; a null one and a failing close are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    /**
     * Copies the content of src to dest, replacing dest.
     */
    public static void copy(File src, File dest) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(src, dest);
    }
}
