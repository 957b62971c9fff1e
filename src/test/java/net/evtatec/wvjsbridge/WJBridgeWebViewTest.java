package net.evtatec.wvjsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A page calls a handler registered on the web view by name. Robolectric's WebView runs no page
 * script, so the test hands the web view client the bridge address that the injected
 * WJBridge.callHandler(name, data, callback) opens, and reads the reply script it evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WJBridgeWebViewTest {

    @Test
    public void aPageCallsARegisteredHandlerAndGetsItsReply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WJBridgeWebView webView = new WJBridgeWebView(activity);
        final List<String> calls = new ArrayList<>();
        webView.registerHandler("materialList", (data, callbacks) -> {
            calls.add(data);
            callbacks.onCallback("opened");
        });
        webView.loadUrl("http://h5.host.example/promo.html");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageFinished(webView, "http://h5.host.example/promo.html");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WJBridge={"));

        String data = "{\"type\":\"热门\"}";
        assertTrue(client.shouldOverrideUrlLoading(webView, "wjbridge://call?handler=materialList&callbackId=cb_1_9"
                + "&data=" + URLEncoder.encode(data, "UTF-8").replace("+", "%20")));
        assertEquals("[" + data + "]", calls.toString());
        assertEquals("window.WJBridge&&WJBridge._handleResponse(\"cb_1_9\",\"opened\");",
                shadowOf(webView).getLastEvaluatedJavascript());

        // other addresses load as usual
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://h5.host.example/next.html"));
        assertEquals(1, calls.size());
    }
}
