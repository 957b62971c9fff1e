/*
 * Callback for downloads that yields the saved File and also gets progress updates.
 */
package com.selritra.drunbility.api;

import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.callback.ProgressCallback;

import java.io.File;

public interface DownloadCallback extends Callback<File>, ProgressCallback {

}
