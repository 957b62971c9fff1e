/*
 * Supplies the bytes and filename of a multipart file part, either from an in-memory array or from
 * a file.
 */
package com.selritra.mobbdads.common.net;

import android.text.TextUtils;

import com.selritra.mobbdads.common.utils.IOUtils;

import java.io.File;

public class FilePair implements Pair {

    private String mFileName;
    private File mFile;
    private byte[] mBinaryData;

    public FilePair(String name, byte[] binaryData) {
        mFileName = name;
        mBinaryData = binaryData;
    }

    public FilePair(String name, File file) {
        mFileName = name;
        mFile = file;
    }

    public FilePair(File file) {
        mFile = file;
    }

    @Override
    public byte[] binaryData() {
        // A given byte array wins over the file. Otherwise the file is read again on every call,
        // and null comes back when neither is set.
        return mBinaryData != null ? mBinaryData : (
                mFile == null ? null : IOUtils.toByteArray(mFile)
        );
    }

    @Override
    public String name() {
        if (TextUtils.isEmpty(mFileName) && null != mFile) {
            // The file's name is cached the first time a missing or empty name is asked for.
            mFileName = mFile.getName();
        }
        return mFileName;
    }

    public File file() {
        return mFile;
    }
}
