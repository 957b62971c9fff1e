package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static com.selritra.drunbility.ui.fragment.facefactory.FacesTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selritra.drunbility.R;
import com.selritra.drunbility.model.CategoryItem;
import com.tellario.zhuangbi.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web page with the JS bridge, as a banner opens it (extra_url, extra_title): its buttons open a
 * template (materialDetail) and a list (materialList). Robolectric's WebView runs no script, so the
 * web view's client is handed the bridge address each button's WJBridge.callHandler opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    static final String PAGE = "http://h5.share.example/h5/topic.html";

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Test
    public void thePagesButtonsOpenATemplateAndAList() throws Exception {
        Bundle args = new Bundle();
        args.putString("extra_url", PAGE);
        args.putString("extra_title", "每日一笑");
        Activity activity = open(screen(BrowserFragment.class, args));
        WebView web = activity.findViewById(R.id.browser_web);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("每日一笑", ((TextView) activity.findViewById(R.id.title_bar_text)).getText());

        press(web, "materialDetail");
        assertEquals("zb101", ((CategoryItem) opened(activity, DrunbilityDetailsFragment.class)
                .getSerializable("extra_data")).zbId);
        press(web, "materialList");
        assertEquals("表白", opened(activity, ClassificationListFragment.class).getString("extra_type"));
        assertFalse(activity.isFinishing());
    }

    /**
     * A list call without a type opens the hottest list; a detail call without a template, or with one
     * that is not valid, opens nothing.
     */
    @Test
    public void bridgeCallsWithoutATypeOrWithABadTemplate() throws Exception {
        Bundle args = new Bundle();
        args.putString("extra_url", PAGE);
        Activity activity = open(screen(BrowserFragment.class, args));
        WebViewClient client = shadowOf((WebView) activity.findViewById(R.id.browser_web)).getWebViewClient();
        WebView web = activity.findViewById(R.id.browser_web);

        assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://call?handler=materialList&callbackId="));
        assertEquals("最热", opened(activity, ClassificationListFragment.class).getString("extra_type"));

        // a detail call without a template opens nothing either
        assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://call?handler=materialDetail&callbackId="));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.request_data_error), GenerateSuccessTest.lastToast());

        assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://call?handler=materialDetail&callbackId=&data="
                + URLEncoder.encode("{\"zbId\":\"zb101\",\"title\":\"表白信\"}", "UTF-8")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.request_data_error), GenerateSuccessTest.lastToast());
    }

    /** Hands the web view the address the page's button for the handler opens. */
    static void press(WebView web, String handler) throws Exception {
        String data = buttonData(shadowOf(web).getLastLoadedUrl(), handler);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.WJBridge={"));
        assertTrue(client.shouldOverrideUrlLoading(web, "wjbridge://call?handler=" + handler + "&callbackId=&data="
                + URLEncoder.encode(data, "UTF-8").replace("+", "%20")));
        AppTestSupport.advance(100);
    }

    /** The data the page's button passes to WJBridge.callHandler(handler, data), read from the page. */
    private static String buttonData(String page, String handler) throws Exception {
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("callHandler\\(\"" + handler + "\", (\"(?:[^\"\\\\]|\\\\.)*\")\\)").matcher(html);
        assertTrue(html, call.find());
        return new Gson().fromJson(call.group(1), String.class);
    }
}
