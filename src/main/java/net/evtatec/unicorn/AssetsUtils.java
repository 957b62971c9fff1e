/*
 * Copies one asset out of the app's assets into a directory on disk, in 8 KB chunks, and returns
 * the absolute path of the copy. It creates the directory first when needed.
 */
package net.evtatec.unicorn;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AssetsUtils {

    private AssetsUtils() {
    }

    /**
     * 把 assets 下的文件复制到目录 dir 中（同名覆盖）
     *
     * @param assetName assets 中的文件路径
     * @return 复制后文件的绝对路径
     * @throws IOException assets 中没有该文件或写入失败
     */
    static String copyAsset(AssetManager assetManager, String assetName, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create dir " + dir);
        }
        // Only the last path segment of the asset name is kept, so "lib/a.dex" lands as dir/a.dex.
        // An existing file of that name is overwritten.
        File outFile = new File(dir, new File(assetName).getName());
        InputStream in = assetManager.open(assetName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        UnicornLog.i("copyAsset " + assetName + " -> " + outFile);
        return outFile.getAbsolutePath();
    }
}
