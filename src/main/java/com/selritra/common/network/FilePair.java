/*
 * Wraps one file for upload; the multipart body reads its name and bytes.
 */
package com.selritra.common.network;

import com.selritra.common.network.utils.IOUtils;

import java.io.File;

/**
 * 上传的文件
 */
public class FilePair {

    private File mFile;

    public FilePair(File file) {
        mFile = file;
    }

    public String getFileName() {
        return mFile.getName();
    }

    /**
     * 文件内容，读取失败时为null
     */
    public byte[] toBinaryData() {
        // The bytes are loaded in full on each call.
        return IOUtils.toByteArray(mFile);
    }
}
