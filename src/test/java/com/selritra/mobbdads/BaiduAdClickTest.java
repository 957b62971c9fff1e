/*
 * Loads two Baidu native ads from a local server running BaiduAdApi, then clicks each ad and
 * follows the intent it starts. The web ad's ADActivity intent is built into a real activity, and
 * its WebView's last URL is checked. The app ad's DownloadService intent is run as a service, and
 * the install intent it starts is checked for type and for a ZIP-signature body read through the
 * content resolver. setUp starts the server before each test; tearDown restores ad ratios and
 * stops it.
 */
package com.selritra.mobbdads;

import static com.selritra.adpolymeric.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selritra.adpolymeric.AdTestSupport;
import com.selritra.adpolymeric.Lehoadvert;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;
import com.selritra.mobbdads.ads.ADActivity;
import com.selritra.mobbdads.common.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * A click on a Baidu ad does what the ad says: a web ad opens its landing page in ADActivity, an
 * app ad has DownloadService fetch the APK and hand it to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdClickTest {

    /**
     * The test keeps this object so it can read the request paths the server tracked.
     */
    private final BaiduAdApi mApi = new BaiduAdApi();
    private LocalServer mServer;
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = AdTestSupport.startServer(mApi);
    }

    @After
    public void tearDown() {
        AdTestSupport.restoreRatios();
        mServer.stop();
    }

    /** The Baidu native ads of the list source: a web ad, then an app ad. */
    private List<LpNativeAdDataRef> loadAds() {
        // The list source is routed to Baidu before the request, so both loaded ads come from
        // BaiduAdApi.
        AdTestSupport.serveBy(Platform.BAIDU, Source.NATIVE_LIST);
        // A concurrent list lets onAdLoaded add from whatever thread it runs on while waitFor
        // reads the size.
        List<LpNativeAdDataRef> loaded = new CopyOnWriteArrayList<>();
        Lehoadvert.get().getPM().makeNativeAd(AdTestSupport.activity(), Source.NATIVE_LIST, new LpNativeAdListener() {
            @Override
            public void onAdLoaded(List<LpNativeAdDataRef> adDataList) {
                loaded.addAll(adDataList);
            }

            @Override
            public void onNoAd(int errorCode) {
            }

            @Override
            public void onAdStatusChanged(LpNativeAdDataRef adData) {
            }

            @Override
            public void onAdError(LpNativeAdDataRef adData, int errorCode) {
            }

            @Override
            public void onAdRefresh(List<LpNativeAdDataRef> adDataList) {
            }
        }).loadAd(2);
        waitFor(() -> loaded.size() == 2);
        return loaded;
    }

    @Test
    public void aClickOnAWebAdOpensItsLandingPage() {
        LpNativeAdDataRef webAd = loadAds().get(0);
        assertFalse(webAd.isApp());
        webAd.onClicked(new View(mApp));

        // The landing intent goes through the application, so it is read from the application's
        // shadow.
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is built into a full activity so its WebView exists and has loaded.
        // The URL must start with the ads host, then /land/, then the slot configured for the list
        // source.
        ADActivity page = Robolectric.buildActivity(ADActivity.class, open).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("http://" + BaiduAdApi.ADS_HOST + "/land/" + AdTestSupport.baiduSlot(Source.NATIVE_LIST)));
    }

    @Test
    public void aClickOnAnAppAdDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        LpNativeAdDataRef appAd = loadAds().get(1);
        assertTrue(appAd.isApp());
        appAd.onClicked(new View(mApp));

        Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // The service is created and started by hand with flags 0 and start id 1.
        // peekNextStartedActivity waits for the installer intent without consuming it, so the
        // toast can be checked first.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始下载["));

        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk;
        try (InputStream in = mApp.getContentResolver().openInputStream(install.getData())) {
            apk = in.readAllBytes();
        }
        // An APK is a ZIP archive, so the body read back must start with the ZIP signature bytes P
        // and K.
        assertEquals('P', apk[0]);
        assertEquals('K', apk[1]);
        // Waits until the server has received a request under /t/download/.
        waitFor(() -> mApi.tracked().stream().anyMatch(p -> p.startsWith("/t/download/")));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
