/*
 * Shows the URL from the dk_url intent extra in a full-screen WebView, with a thin progress bar
 * stacked over its top edge. The chrome client feeds load progress to the bar, while the page
 * start and finish callbacks show and hide it. The back key steps through the WebView history
 * before it leaves the activity.
 */
package com.selritra.mobbdads.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.selritra.mobbdads.ads.view.WebProgress;
import com.selritra.mobbdads.common.utils.DensityUtils;

public class ADActivity extends Activity {
    private WebView mWebView;
    private WebProgress mProgress;
    private String mRequestUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mRequestUrl = getIntent().getStringExtra("dk_url");
        }
        // With no URL the activity closes at once and mWebView stays null, which onBackPressed
        // guards against.
        if (TextUtils.isEmpty(mRequestUrl)) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        mWebView = new WebView(this);
        mProgress = new WebProgress(this);
        // Stays hidden until the first onPageStarted makes it visible.
        mProgress.setVisibility(View.GONE);
        container.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int height = DensityUtils.dp2px(getResources(), 2.0F);
        // Added after the WebView so the FrameLayout draws it on top, pinned to the top-left at
        // full width.
        container.addView(mProgress, ViewGroup.LayoutParams.MATCH_PARENT, height);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Settings and both clients are installed before loadWeb, so the very first page load
        // already uses them.
        initWebSettings();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgress.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });
        loadWeb();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Enables JavaScript, DOM storage and the database, and lets scripts open windows. File
        // access is turned off, and caching uses the default mode.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setBlockNetworkLoads(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setJavaScriptEnabled(true);
    }

    private void loadWeb() {
        mWebView.loadUrl(mRequestUrl);
    }


    @Override
    public void onBackPressed() {
        // The null check covers the path where onCreate finished early without building the
        // WebView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
