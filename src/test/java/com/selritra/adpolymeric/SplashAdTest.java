/*
 * Exercises the splash for both platforms, plus two Platform.BAIDU failure cases. showSplash
 * steers the source, builds the ad in a given container and returns its recorded events. The
 * success path checks one exposure, then advances seven seconds past the five-second countdown and
 * expects closing and an empty container. The failure cases change what the server returns: no ads
 * for the slot, or missing pictures.
 */
package com.selritra.adpolymeric;

import static com.selritra.adpolymeric.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.splash.LpSplashAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * The splash as the start screen makes it: makeSplashAd(activity, 1, container, listener), then
 * loadAd(). It shows in the container, reports exposure, and closes itself after its five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final BaiduAdApi mApi = new BaiduAdApi();
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AdTestSupport.startServer(mApi);
    }

    @After
    public void tearDown() {
        AdTestSupport.restoreRatios();
        mServer.stop();
    }

    private AdTestSupport.Events showSplash(Platform platform, FrameLayout container, Activity activity) {
        AdTestSupport.serveBy(platform, Source.DEFAULT_SPLASH);
        AdTestSupport.Events events = new AdTestSupport.Events();
        LpSplashAd ad = Lehoadvert.get().getPM().makeSplashAd(activity, Source.DEFAULT_SPLASH, container, events);
        ad.loadAd();
        // Checked at once after loadAd, so a wrong platform fails before any waiting.
        assertEquals(platform, ad.getPlatform());
        return events;
    }

    private void assertShownThenClosed(Platform platform) {
        Activity activity = AdTestSupport.activity();
        FrameLayout container = AdTestSupport.containerOf(activity);
        AdTestSupport.Events events = showSplash(platform, container, activity);

        // The fetcher loads once, on loadAd(), so one answer is shown.
        waitFor(() -> events.count("exposure") == 1);
        assertEquals(1, container.getChildCount());
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // the splash is really on screen.
        assertTrue(container.getChildAt(0).isShown());
        assertTrue(!events.names.contains("closed"));

        // Seven seconds is 70 steps of 100 ms, which covers the five-second display with room to
        // spare.
        AdTestSupport.advance(7000);
        // closed must be the last event, and the single exposure shows the splash did not load
        // again while counting down.
        assertEquals("closed", events.names.get(events.names.size() - 1));
        assertEquals(0, container.getChildCount());
        assertEquals(1, events.count("exposure"));
    }

    @Test
    public void gdtSplashShowsInItsContainerAndClosesAfterFiveSeconds() {
        assertShownThenClosed(Platform.GDT);
    }

    @Test
    public void baiduSplashShowsTheServersAdAndClosesAfterItsCountdown() {
        assertShownThenClosed(Platform.BAIDU);
        assertTrue(mApi.tracked().stream().anyMatch(p -> p.startsWith("/t/show/" + AdTestSupport.baiduSlot(Source.DEFAULT_SPLASH))));
    }

    @Test
    public void baiduSplashWithoutAdsOnTheServerAnswersNoAd() {
        // Gives the splash slot 0 ads on the server. The expected outcome is onNoAd with code 0
        // and no exposure.
        mApi.setAds(AdTestSupport.baiduSlot(Source.DEFAULT_SPLASH), 0);
        Activity activity = AdTestSupport.activity();
        FrameLayout container = AdTestSupport.containerOf(activity);
        AdTestSupport.Events events = showSplash(Platform.BAIDU, container, activity);

        waitFor(() -> events.names.contains("noAd 0"));
        assertTrue(!events.names.contains("exposure"));
    }

    @Test
    public void baiduSplashWhosePictureCannotBeFetchedCloses() {
        // The first answer only moves the server's ad serial on, so the second answer's picture is
        // one that no other case has fetched (and cached); that picture is missing on the server.
        AtomicBoolean picturesGone = new AtomicBoolean();
        // Wraps the normal handler: while picturesGone is set, requests under /img/ are left
        // unhandled. All other requests still go to mApi.handle.
        mServer.route(BaiduAdApi.ADS_HOST, (request, response) ->
                !(picturesGone.get() && request.path.startsWith("/img/")) && mApi.handle(request, response));
        Activity first = AdTestSupport.activity();
        AdTestSupport.Events firstEvents = showSplash(Platform.BAIDU, AdTestSupport.containerOf(first), first);
        // Only the answer is needed here, not an exposure.
        waitFor(() -> firstEvents.names.contains("receive"));

        picturesGone.set(true);
        Activity activity = AdTestSupport.activity();
        FrameLayout container = AdTestSupport.containerOf(activity);
        AdTestSupport.Events events = showSplash(Platform.BAIDU, container, activity);

        // Without its picture, the splash is expected to close instead of showing, leaving the
        // container empty.
        waitFor(() -> events.names.contains("closed"));
        assertTrue(!events.names.contains("exposure"));
        assertEquals(0, container.getChildCount());
    }
}
