/*
 * Saves a response body to disk and reports the saved file to the subclass. The constructor picks
 * the target once: a directory path is created if missing and a temporary file inside it is
 * chosen, while any other path is used as given after its parent directory is created.
 * getResponseData writes the body bytes to that target and still returns them. The byte-array
 * onCompleted then checks the file and wraps it, and the wrapper overload unwraps it for
 * onSuccess.
 */
package com.tellario.authorization.net;

import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.AssertUtils;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class FileHttpResponseHandler extends HttpResponseHandler<FileHttpResponseHandler.FileWrapper> {
    private static final String LOG_TAG = "FileHttpResponseHandler:";

    private File mSavePath;

    /**
     * FileHttpResponseHandler.
     *
     * @param savePath The file path，support directory.
     */
    public FileHttpResponseHandler(String savePath) {
        this(null, savePath);
    }

    /**
     * FileHttpResponseHandler.
     *
     * @param looper   {@link Looper}
     * @param savePath The file path，support directory.
     */
    public FileHttpResponseHandler(Looper looper, String savePath) {
        super(looper);
        File path = new File(savePath);
        // A path that does not exist yet but ends with the separator is still treated as a
        // directory: "dl/" gets a temporary file inside it, while "dl/a.zip" is used as the file
        // itself.
        if (path.isDirectory() || savePath.endsWith(File.separator)) {
            if (!path.exists()) {
                AssertUtils.assertRuntime(path.mkdirs(), "The mkdirs error.[file:" + path.getAbsolutePath() + "]");
            }
            mSavePath = FileUtils.getTempFile(path);
        } else {
            if (!path.getParentFile().exists()) {
                AssertUtils.assertRuntime(path.getParentFile().mkdirs(), "The mkdirs error.[file:" + path.getParentFile().getAbsolutePath() + "]");
            }
            mSavePath = path;
        }
    }

    @Override
    public final void onCompleted(Header[] headers, byte[] data, boolean isCache) {
        // A missing or zero-length file is reported as an error even when the request itself
        // succeeded, so an empty body never reaches onSuccess.
        if (mSavePath.exists() && mSavePath.length() > 0) {
            onCompleted(headers, new FileWrapper(mSavePath), isCache);
        } else {
            onPostError(getResponseCode(), new IOException("The file not exists or file content size is 0."));
        }
    }

    @Override
    public final void onCompleted(Header[] headers, FileWrapper fileWrapper, boolean isFinal) {
        onSuccess(headers, fileWrapper.file, isFinal);
    }

    @Override
    protected byte[] getResponseData(ResponseBody repBody) throws IOException {
        byte[] data = super.getResponseData(repBody);
        OutputStream os = null;
        try {
            // FileOutputStream replaces any earlier content. The stream is closed in finally, and
            // a write failure propagates to the caller.
            os = new FileOutputStream(mSavePath);
            os.write(data);
        } finally {
            IoUtils.close(os);
        }
        return data;
    }

    @Override
    public Class<FileWrapper> getResponseType() {
        return FileWrapper.class;
    }

    protected abstract void onSuccess(Header[] headers, File file, boolean isFinal);

    class FileWrapper implements CResponse {
        final File file;

        FileWrapper(File file) {
            this.file = file;
        }

        /**
         * Empty because the bytes were already written to disk in getResponseData.
         */
        @Override
        public void parser(byte[] bytes, String charset) {
            // Nothing
        }
    }
}
