/*
 * Downloads into a file: convert writes the whole response body to the given path and returns that
 * File as the result. With no cache key, it is never cached.
 */
package com.selritra.common.network;

import com.selritra.common.network.cache.CacheKey;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.utils.FileUtils;
import com.selritra.common.network.utils.IOUtils;
import com.selritra.common.network.volley.ParseError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载请求：返回的数据写入 path，结果为该文件；回调实现 ProgressCallback 时收到下载进度。不缓存。
 */
public class FileRequest extends BasicRequest<File> {

    private final String mPath;

    public FileRequest(int method, String url, String path, Callback<File> callback) {
        this(method, url, path, null, callback);
    }

    public FileRequest(int method, String url, String path, RequestParams requestParams, Callback<File> callback) {
        super(method, url, requestParams, callback);
        mPath = path;
    }

    @Override
    public CacheKey getSupportCacheKey() {
        // A null key makes parseNetworkResponse skip the cache write.
        return null;
    }

    @Override
    protected File convert(byte[] responseData, String charEncode) throws IOException, ParseError {
        File file = new File(mPath);
        // A bare name like "app.apk" has no parent, so no directory is made.
        if (file.getParentFile() != null) {
            FileUtils.mkdirs(file.getParentFile());
        }
        // FileOutputStream truncates any existing file at the path.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(responseData);
            out.flush();
        } finally {
            // Closed even when the write fails; the IOException then reaches parseNetworkResponse,
            // which wraps it as a ParseError.
            IOUtils.close(out);
        }
        return file;
    }
}
