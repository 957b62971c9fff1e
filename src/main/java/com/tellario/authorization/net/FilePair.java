/*
 * Holds one upload part, made of in-memory bytes or a file plus an optional name. toBinaryData
 * prefers the bytes and otherwise reads the whole file, returning null when neither is set.
 * getFileName falls back to the file's own name when none was given and keeps it.
 */
package com.tellario.authorization.net;

import android.text.TextUtils;

import com.tellario.authorization.utils.IoUtils;

import java.io.File;

public class FilePair {
    private String mFileName;
    private File mFile;
    private byte[] mBinaryData;

    public FilePair(String fileName, byte[] binaryData) {
        mFileName = fileName;
        mBinaryData = binaryData;
    }

    public FilePair(String fileName, File file) {
        mFileName = fileName;
        mFile = file;
    }

    public FilePair(File file) {
        mFile = file;
    }

    public byte[] toBinaryData() {
        if (mBinaryData != null) {
            return mBinaryData;
        } else {
            return mFile == null ? null : IoUtils.toByteArray(mFile);
        }
    }

    public String getFileName() {
        if (TextUtils.isEmpty(mFileName) && mFile != null) {
            mFileName = mFile.getName();
        }
        return mFileName;
    }

    public File getFile() {
        return mFile;
    }
}
