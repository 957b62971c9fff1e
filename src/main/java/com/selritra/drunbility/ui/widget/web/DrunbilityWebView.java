/*
 * A WJBridgeWebView subclass that applies one fixed set of WebView settings in every constructor,
 * supplies its own bridge view client, and sends page, download and chrome events to a single
 * WebActionListener. Each constructor calls initialize() after super. initialize() stores the
 * settings object, turns on JavaScript, DOM storage, file access and script-opened windows, picks
 * a cache mode from connectivity, and installs the download listener and chrome client. Nothing
 * reaches the app until setWebActionListener is called. Plain http URLs go through
 * PosterUtil.appendUrlExtraParam before loading, so pages on app hosts get the session query
 * parameters.
 */
package com.selritra.drunbility.ui.widget.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selritra.drunbility.utils.PosterUtil;
import com.selritra.mobbdads.common.utils.NetworkUtils;

import java.util.Map;

import net.evtatec.wvjsbridge.WJBridgeProvider;
import net.evtatec.wvjsbridge.WJBridgeWebView;
import net.evtatec.wvjsbridge.WJBridgeWebViewClient;

public class DrunbilityWebView extends WJBridgeWebView {

    private static final String TAG = "DrunbilityWebView";
    /**
     * Taken from getSettings() in initialize(); setJavaScriptEnabled writes through it, so it must
     * be assigned first.
     */
    private WebSettings mWebSettings;
    /**
     * The one receiver for page, download and chrome events; while null, these events are ignored.
     */
    private WebActionListener mWebActionListener;
    /**
     * Created once in initialize() and kept so setWebActionListener can pass the listener on to
     * it.
     */
    private DrunbilityWebChromeClient mWebChromeClient;

    public DrunbilityWebView(Context context) {
        super(context);
        initialize();
    }

    public DrunbilityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DrunbilityWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrunbilityWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        // Must come before setJavaScriptEnabled below, which dereferences this field.
        mWebSettings = getSettings();
        setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Remote debugging of page contents is turned on only on API 19 or later, and only when
        // the app is built debuggable, so release builds leave it off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置WebView缓存。
        if (NetworkUtils.isConnected(getContext())) {
            // Connectivity is checked once, at construction. When online, the view uses normal
            // HTTP caching; when offline, it prefers cached pages even if they are stale. The mode
            // is not revisited when the network changes later.
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebSettings.setBlockNetworkImage(false);
        // 设置WebView 阻止网络数据加载。
        mWebSettings.setBlockNetworkLoads(false);
        // 设置WebView是否支持缩放。
        mWebSettings.setSupportZoom(false);
        // 调整WebView的显示比例。
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置WebView 支持的编码。
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Basic Cache parameter settings.
        mWebSettings.setAppCacheEnabled(true);

        // The view does not handle downloads itself. It forwards them to the listener and ignores
        // the boolean that comes back.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(null != mWebActionListener) {
                    mWebActionListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
        // Set WebChromeClient.
        mWebChromeClient = new DrunbilityWebChromeClient();
        // The chrome client starts with no listener; setWebActionListener later gives it the same
        // one this view uses.
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * Gives the bridge base class its view client; the inner client keeps the bridge handling and
     * adds the listener callbacks.
     */
    @Override
    protected WJBridgeWebViewClient onCreateWebViewClient(WJBridgeProvider provider) {
        return new DrunbilityWebViewClient(provider);
    }

    /**
     * One listener serves both this view's events and the chrome client's; passing null silences
     * both.
     */
    public void setWebActionListener(WebActionListener actionListener) {
        mWebActionListener = actionListener;
        mWebChromeClient.setWebActionListener(actionListener);
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are dropped silently rather than passed to WebView.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(url.startsWith("http://")) {
            super.loadUrl(PosterUtil.appendUrlExtraParam(url));
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same rules as the one-argument overload; the headers pass through untouched.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(url.startsWith("http://")) {
            super.loadUrl(PosterUtil.appendUrlExtraParam(url), additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Public so callers can toggle JavaScript later; initialize() turns it on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean flag) {
        mWebSettings.setJavaScriptEnabled(flag);
    }

    /**
     * A non-static inner class, so it reads the outer view's current listener at callback time and
     * picks up later setWebActionListener calls.
     */
    private class DrunbilityWebViewClient extends WJBridgeWebViewClient {

        public DrunbilityWebViewClient(WJBridgeProvider provider) {
            super(provider);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // super runs first, so the bridge client's own page handling happens before the
            // listener is told.
            super.onPageFinished(view, url);
            if(null != mWebActionListener) {
                mWebActionListener.onPageFinished(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Same order as onPageFinished: base handling first, then the optional listener.
            super.onPageStarted(view, url, favicon);
            if(null != mWebActionListener) {
                mWebActionListener.onPageStarted(url, favicon);
            }
        }
    }
}
