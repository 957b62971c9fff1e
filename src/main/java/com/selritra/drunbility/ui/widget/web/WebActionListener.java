/*
 * Callback contract through which the custom web view reports page start and finish, load
 * progress, titles, file chooser requests and download starts to the screen that hosts it.
 */
package com.selritra.drunbility.ui.widget.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebActionListener {

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onProgressChanged(int total, int newProgress);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * The web view's download listener ignores the returned boolean.
     */
    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
