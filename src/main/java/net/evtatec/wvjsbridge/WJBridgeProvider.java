package net.evtatec.wvjsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 桥：页面加载完成后注入 window.WJBridge；页面的 WJBridge.callHandler(name, data, callback)
 * 通过一个隐藏 iframe 打开 wjbridge://call?handler=..&data=..&callbackId=..，
 * {@link WJBridgeWebViewClient} 拦截该地址交给这里，按名字找到注册的处理者；回复经
 * WJBridge._handleResponse(callbackId, data) 交回页面的 callback。
 */
public class WJBridgeProvider {

    private static final String TAG = "WJBridgeProvider";

    static final String SCHEME = "wjbridge";

    /**
     * The script returns at once if window.WJBridge already exists, so injecting it again on the
     * same page keeps pending callbacks. Callback ids join a counter with the time; without a
     * callback function the id is empty.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WJBridge){return;}"
            + "var callbacks={},uniqueId=1,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "window.WJBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='';"
            + "if(typeof callback==='function'){id='cb_'+(uniqueId++)+'_'+new Date().getTime();callbacks[id]=callback;}"
            + "var url='" + SCHEME + "://call?handler='+encodeURIComponent(name)+'&callbackId='+id;"
            + "if(data!==undefined&&data!==null){"
            + "url+='&data='+encodeURIComponent(typeof data==='string'?data:JSON.stringify(data));}"
            + "frame.src=url;},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WJBridgeReady',false,false);document.dispatchEvent(ev);"
            + "})();";

    private final WebView mWebView;
    private final Map<String, WJBridgeHandler> mHandlers = new HashMap<>();

    WJBridgeProvider(WebView webView) {
        mWebView = webView;
    }

    void registerHandler(String name, WJBridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    /**
     * 页面加载完成后注入 window.WJBridge
     */
    void injectJavascript() {
        mWebView.evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * 处理页面发来的桥地址
     *
     * @return 是桥地址时返回true（已处理，不再加载）
     */
    boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String name = uri.getQueryParameter("handler");
        // An unknown or missing handler name is still reported as handled, so the bridge URL is
        // never loaded as a page.
        WJBridgeHandler handler = name == null ? null : mHandlers.get(name);
        if (handler == null) {
            Log.w(TAG, "No handler registered for " + name);
            return true;
        }
        // getQueryParameter returns decoded values. A call without data gives the handler null,
        // and a call without a callback function gives an empty id.
        handler.handler(uri.getQueryParameter("data"), new ResponseCallbacks(uri.getQueryParameter("callbackId")));
        return true;
    }

    private class ResponseCallbacks implements WJCallbacks {

        private final String mCallbackId;

        ResponseCallbacks(String callbackId) {
            mCallbackId = callbackId;
        }

        @Override
        public void onCallback(String data) {
            // An empty or absent id means the page passed no function, so there is nothing to
            // answer.
            if (TextUtils.isEmpty(mCallbackId)) {
                return;
            }
            // JSONObject.quote makes both values JavaScript string literals, so reply text with
            // quotes or newlines stays one string argument. A null reply reaches the page as null.
            mWebView.evaluateJavascript("window.WJBridge&&WJBridge._handleResponse(" + JSONObject.quote(mCallbackId)
                    + "," + (data == null ? "null" : JSONObject.quote(data)) + ");", null);
        }
    }
}
