/*
 * Loads one native ad for the home source on each platform. An anonymous listener records the
 * loaded ads and every status change, and load blocks until at least one ad arrives. The
 * Platform.GDT case checks the title and the local picture files. The Platform.BAIDU case checks
 * the server's ad, and that exposure and click each reach a tracking path and move the status on.
 */
package com.selritra.adpolymeric;

import static com.selritra.adpolymeric.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.adpolymeric.pi.ads.LpNativeAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * Native ads as the home card loads them: makeNativeAd(context, 4, listener).loadAd(1); the card
 * shows title and picture, and reports its exposure and the user's click on the ad item.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private final BaiduAdApi mApi = new BaiduAdApi();
    private LocalServer mServer;
    /**
     * Copy-on-write lists, so the test thread can read them in waitFor while callbacks add
     * entries.
     */
    private final List<LpNativeAdDataRef> mLoaded = new CopyOnWriteArrayList<>();
    private final List<Integer> mStatus = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = AdTestSupport.startServer(mApi);
    }

    @After
    public void tearDown() {
        AdTestSupport.restoreRatios();
        mServer.stop();
    }

    private void load(Platform platform, Activity activity) {
        AdTestSupport.serveBy(platform, Source.NATIVE_HOME);
        Lehoadvert.get().getPM().makeNativeAd(activity, Source.NATIVE_HOME, new LpNativeAdListener() {
            @Override
            public void onAdLoaded(List<LpNativeAdDataRef> adDataList) {
                mLoaded.addAll(adDataList);
            }

            @Override
            public void onNoAd(int errorCode) {
            }

            @Override
            public void onAdStatusChanged(LpNativeAdDataRef adData) {
                mStatus.add(adData.getStatus());
            }

            @Override
            public void onAdError(LpNativeAdDataRef adData, int errorCode) {
            }

            @Override
            public void onAdRefresh(List<LpNativeAdDataRef> adDataList) {
            }
        }).loadAd(1);
        waitFor(() -> !mLoaded.isEmpty());
    }

    @Test
    public void gdtNativeAdLoadsWithTitleAndPictures() {
        load(Platform.GDT, AdTestSupport.activity());
        LpNativeAdDataRef ad = mLoaded.get(0);
        assertEquals(Platform.GDT, ad.getPlatform());
        assertFalse(ad.getTitle().isEmpty());
        // For Platform.GDT, the picture and icon URLs are expected to name local files. The test
        // checks that both files exist with content.
        assertTrue(new File(Uri.parse(ad.getImgUrl()).getPath()).length() > 0);
        assertTrue(new File(Uri.parse(ad.getIconUrl()).getPath()).length() > 0);
    }

    @Test
    public void baiduNativeAdLoadsTheServersAdAndReportsExposureAndClick() {
        Activity activity = AdTestSupport.activity();
        load(Platform.BAIDU, activity);
        LpNativeAdDataRef ad = mLoaded.get(0);
        assertEquals(Platform.BAIDU, ad.getPlatform());
        assertTrue(ad.getTitle().startsWith("推广 "));
        assertTrue(ad.getImgUrl().startsWith("http://" + BaiduAdApi.ADS_HOST + "/img/"));
        String key = Uri.parse(ad.getImgUrl()).getLastPathSegment().replace(".png", "");

        View card = new View(activity);
        ad.onExposured(card);
        // Waiting on the server's record, not the status, means the report request has finished
        // before the status is checked.
        waitFor(() -> mApi.tracked().contains("/t/show/" + key));
        assertEquals(LpNativeAdDataRef.STATUS_EXPOSURED, ad.getStatus());

        ad.onClicked(card);
        waitFor(() -> mApi.tracked().contains("/t/click/" + key));
        assertEquals(LpNativeAdDataRef.STATUS_CLICKED, ad.getStatus());
        // Each of the two calls raised exactly one onAdStatusChanged.
        assertEquals(2, mStatus.size());
    }
}
