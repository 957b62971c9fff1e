/*
 * Runs the banner flow against the local server for Platform.GDT and Platform.BAIDU. showBanner
 * steers the source to one platform, builds the banner in a fresh activity's container and waits
 * for its first exposure. Each test then steps the clock to check the 30-second turnover. tearDown
 * puts the ratios back and stops the server.
 */
package com.selritra.adpolymeric;

import static com.selritra.adpolymeric.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.banner.LpBannerAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * The banner as the detail and result screens make it: makeBannerAd(activity, 0, container,
 * listener), setRefresh(30), loadAd(). It shows in the container and moves on to the next ad every
 * 30 seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerAdTest {

    private final BaiduAdApi mApi = new BaiduAdApi();
    private LocalServer mServer;
    private FrameLayout mContainer;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty record.
     */
    private AdTestSupport.Events mEvents = new AdTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        mServer = AdTestSupport.startServer(mApi);
    }

    @After
    public void tearDown() {
        AdTestSupport.restoreRatios();
        mServer.stop();
    }

    private LpBannerAd showBanner(Platform platform) {
        AdTestSupport.serveBy(platform, Source.DEFAULT_BANNER);
        Activity activity = AdTestSupport.activity();
        mContainer = AdTestSupport.containerOf(activity);
        LpBannerAd ad = Lehoadvert.get().getPM().makeBannerAd(activity, Source.DEFAULT_BANNER, mContainer, mEvents);
        ad.setRefresh(30);
        ad.loadAd();
        // Checked right after loadAd, before any waiting, to confirm serveBy steered the source to
        // this platform.
        assertEquals(platform, ad.getPlatform());
        waitFor(() -> mEvents.names.contains("exposure"));
        return ad;
    }

    @Test
    public void gdtBannerShowsAndTurnsToTheNextAdEveryThirtySeconds() {
        LpBannerAd ad = showBanner(Platform.GDT);
        ViewGroup banner = (ViewGroup) mContainer.getChildAt(0);
        assertEquals("广告 1", ((TextView) banner.getChildAt(0)).getText().toString());

        // At 29 seconds there is still one exposure, so the banner has not turned early. The next
        // second reaches the 30 from setRefresh(30) and brings the second ad.
        AdTestSupport.advance(29_000);
        assertEquals(1, mEvents.count("exposure"));
        AdTestSupport.advance(1000);
        assertEquals("广告 2", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(2, mEvents.count("exposure"));

        ad.destroy();
        // No wait comes before this check, so destroy must remove the banner from the container
        // synchronously.
        assertEquals(0, mContainer.getChildCount());
    }

    @Test
    public void baiduBannerShowsTheServersPictureAndTurnsToTheNextAfterThirtySeconds() {
        showBanner(Platform.BAIDU);
        ViewGroup banner = (ViewGroup) mContainer.getChildAt(0);
        ImageView picture = (ImageView) banner.getChildAt(0);
        // The fetcher loads when it is made and again on loadAd(): the ad shown is the later answer's.
        waitFor(() -> mEvents.count("receive") == 2 && mEvents.count("exposure") == 2);
        // The picture can arrive after the exposures, so the test polls until the view holds a
        // bitmap.
        waitFor(() -> centreColour(picture) != 0);
        int first = centreColour(picture);

        // The first ad stays: the refresh is 30 seconds, not 30 milliseconds.
        for (int tenth = 0; tenth < 10; tenth++) {
            AdTestSupport.advance(100);
            assertEquals(first, centreColour(picture));
        }

        // With the earlier second, this brings the clock to 30 seconds. The new picture may still
        // be loading, hence the wait for a different non-zero colour.
        AdTestSupport.advance(29_000);
        waitFor(() -> centreColour(picture) != 0 && centreColour(picture) != first);
        assertNotEquals(first, centreColour(picture));
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The server records tracking requests, so this shows that an exposure was reported, not
        // only drawn.
        assertTrue(mApi.tracked().stream().anyMatch(p -> p.startsWith("/t/show/")));
    }

    /**
     * The centre pixel serves as a fingerprint of the picture; for a 200×100 bitmap it reads (100,
     * 50). 0 means no bitmap yet, which is why the tests wait for a non-zero value.
     */
    private static int centreColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
