/*
 * Links WebView navigation to the provider: bridge URLs are consumed before default handling, and
 * the bridge script is injected after each page finishes.
 */
package net.evtatec.wvjsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 拦截页面的桥地址交给 {@link WJBridgeProvider}，页面加载完成后注入桥脚本。子类重写时需调用 super。
 */
public class WJBridgeWebViewClient extends WebViewClient {

    private final WJBridgeProvider mProvider;

    public WJBridgeWebViewClient(WJBridgeProvider provider) {
        mProvider = provider;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // super is consulted only for URLs the provider did not take.
        return mProvider.handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProvider.injectJavascript();
    }
}
