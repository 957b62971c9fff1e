/*
 * Forwards a WebView's progress, title and file chooser events to an optional WebActionListener.
 * With no listener set, each event gets only the default WebChromeClient handling.
 */
package com.selritra.drunbility.ui.widget.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's progress, title and file chooser requests on to the WebActionListener.
 */
public class DrunbilityWebChromeClient extends WebChromeClient {

    private static final String TAG = "DrunbilityWebChromeClient";

    /**
     * WebView reports progress out of 100.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Null until setWebActionListener is called; every callback checks for it.
     */
    private WebActionListener mWebActionListener;

    public DrunbilityWebChromeClient() {
    }

    public void setWebActionListener(WebActionListener actionListener) {
        mWebActionListener = actionListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null != mWebActionListener) {
            // The maximum is passed first so the listener can scale the value: 45 reported out of
            // 100 is 45%.
            mWebActionListener.onProgressChanged(MAX_PROGRESS, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (null != mWebActionListener) {
            mWebActionListener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // true means the listener took the request and will answer the callback.
        if (null != mWebActionListener && mWebActionListener.onShowFileChooser(filePathCallback, fileChooserParams)) {
            return true;
        }
        // When there is no listener or it declines the request, the default handling applies, and
        // it does not take the request.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
