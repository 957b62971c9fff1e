package com.selritra.drunbility.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    /**
     * Unzips the one file a zip carries into the file dest, e.g. the font of a font zip into
     * "name.ttf". Of several entries, the first whose name ends like dest (".ttf") is taken,
     * otherwise the first file entry; folders are skipped.
     *
     * @param zip  the zip file
     * @param dest the target file, replaced when it exists
     * @throws FileNotFoundException when the zip holds no file
     */
    public static void unZipFiles(File zip, File dest) throws Exception {
        ZipFile zipFile = new ZipFile(zip);
        try {
            ZipEntry entry = findEntry(zipFile, suffixOf(dest));
            if (entry == null) {
                throw new FileNotFoundException("The zip holds no file.[" + zip + "]");
            }
            File parent = dest.getParentFile();
            if (parent != null) {
                FileUtils.mkdirs(parent);
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                is = zipFile.getInputStream(entry);
                os = new FileOutputStream(dest);
                if (!IOUtils.copy(is, os)) {
                    throw new IOException("The unzip error.[" + zip + "]");
                }
                os.flush();
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(os);
            }
        } finally {
            zipFile.close();
        }
    }

    private static String suffixOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot).toLowerCase(Locale.US);
    }

    private static ZipEntry findEntry(ZipFile zipFile, String suffix) {
        ZipEntry first = null;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            if (suffix != null && entry.getName().toLowerCase(Locale.US).endsWith(suffix)) {
                return entry;
            }
            if (first == null) {
                first = entry;
            }
        }
        return first;
    }

    private ZipUtils() {
        throw new AssertionError("no instance!");
    }
}
