/*
 * Drives the interstitial on both platforms. The listener shows the popup when an ad is received
 * and closes it when the ad reports closing. assertShownAndClosedByTheUser waits for the expected
 * receive and exposure counts, finds the close control in the latest popup and clicks it. The
 * Platform.BAIDU case then waits for the server to record the close.
 */
package com.selritra.adpolymeric;

import static com.selritra.adpolymeric.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.interstitial.LpInterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * The interstitial as the ad dialog screen drives it: makeInterstitialAd(activity, 2, listener) and
 * loadAd(); showAsPopupWindow() when it arrives, closePopupWindow() when the user closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    private final BaiduAdApi mApi = new BaiduAdApi();
    private LocalServer mServer;
    /**
     * Kept in a field because the anonymous listener, which must exist before makeInterstitialAd
     * returns, calls back into the ad.
     */
    private LpInterstitialAd mAd;

    @Before
    public void setUp() throws Exception {
        mServer = AdTestSupport.startServer(mApi);
    }

    @After
    public void tearDown() {
        AdTestSupport.restoreRatios();
        mServer.stop();
    }

    private void assertShownAndClosedByTheUser(Platform platform) {
        AdTestSupport.serveBy(platform, Source.DEFAULT_INTERSTITIAL);
        Activity activity = AdTestSupport.activity();
        AdTestSupport.Events events = new AdTestSupport.Events() {
            @Override
            public void onAdReceive() {
                super.onAdReceive();
                // onAdReceive fires twice in this flow, so showAsPopupWindow runs for both
                // answers.
                mAd.showAsPopupWindow();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAd.closePopupWindow();
            }
        };
        mAd = Lehoadvert.get().getPM().makeInterstitialAd(activity, Source.DEFAULT_INTERSTITIAL, events);
        mAd.loadAd();
        assertEquals(platform, mAd.getPlatform());

        // The fetcher loads when it is made and again on loadAd(): Baidu's popup shows both answers
        // (its close button comes with each picture), GDT's shows once.
        int shown = platform == Platform.BAIDU ? 2 : 1;
        waitFor(() -> events.count("receive") == 2 && events.count("exposure") == shown);
        // The shadow application returns the popup window that was shown most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View close = findClose(popup.getContentView());
        assertNotNull(close);
        assertTrue(close.isShown());

        // The click goes through the ad's own close control. closePopupWindow is reached only
        // through onAdClosed.
        close.performClick();
        waitFor(() -> events.names.contains("closed"));
        assertFalse(popup.isShowing());
    }

    /**
     * Depth-first search in child order for the first ImageButton or the first view whose content
     * description is 关闭. Returns null when neither exists. A missing description becomes the text
     * "null" through String.valueOf and never matches.
     */
    private static View findClose(View view) {
        if (view instanceof ImageButton || "关闭".contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClose(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void gdtInterstitialShowsAsAPopupAndTheUserClosesIt() {
        assertShownAndClosedByTheUser(Platform.GDT);
    }

    @Test
    public void baiduInterstitialShowsTheServersAdAsAPopupAndTheUserClosesIt() {
        assertShownAndClosedByTheUser(Platform.BAIDU);
        String slot = AdTestSupport.baiduSlot(Source.DEFAULT_INTERSTITIAL);
        // The close report can reach the server after the popup is gone, so the test waits for a
        // tracked path under /t/close/ for the interstitial's slot.
        waitFor(() -> mApi.tracked().stream().anyMatch(p -> p.startsWith("/t/close/" + slot)));
    }
}
