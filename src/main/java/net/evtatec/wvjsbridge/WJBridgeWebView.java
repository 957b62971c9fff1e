/*
 * A WebView that sets up its bridge while it is constructed. Every constructor calls initialize,
 * which creates the provider, turns JavaScript on and installs the client from
 * onCreateWebViewClient. registerHandler only forwards to the provider.
 */
package net.evtatec.wvjsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 带 JS 桥的 WebView：页面按名字调用 {@link #registerHandler} 注册的处理者
 */
public class WJBridgeWebView extends WebView {

    private WJBridgeProvider mBridgeProvider;

    public WJBridgeWebView(Context context) {
        super(context);
        initialize();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        mBridgeProvider = new WJBridgeProvider(this);
        getSettings().setJavaScriptEnabled(true);
        // onCreateWebViewClient runs from the constructor, before a subclass's own fields are
        // initialised, so an override must not depend on them. Replacing the client later with a
        // plain WebViewClient loses bridge interception.
        setWebViewClient(onCreateWebViewClient(mBridgeProvider));
    }

    /**
     * 子类可返回自己的 {@link WJBridgeWebViewClient}
     */
    protected WJBridgeWebViewClient onCreateWebViewClient(WJBridgeProvider provider) {
        return new WJBridgeWebViewClient(provider);
    }

    /**
     * 注册页面可调用的处理者，同名覆盖
     */
    public void registerHandler(String name, WJBridgeHandler handler) {
        mBridgeProvider.registerHandler(name, handler);
    }
}
