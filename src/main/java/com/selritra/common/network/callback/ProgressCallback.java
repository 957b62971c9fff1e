package com.selritra.common.network.callback;

/**
 * 下载进度回调，在主线程
 */
public interface ProgressCallback {

    /**
     * @param total   总长度，未知时为-1
     * @param current 已传输的长度
     */
    void onProgressChanged(long total, long current);
}
