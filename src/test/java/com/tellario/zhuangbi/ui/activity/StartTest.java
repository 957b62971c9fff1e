package com.tellario.zhuangbi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import localserver.AppApi;
import localserver.BaiduAdApi;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalServer.start(0);
        new AppApi().routeOn(mServer);
        BaiduAdApi ads = new BaiduAdApi();
        mServer.route(BaiduAdApi.API_HOST, ads).route(BaiduAdApi.IP_HOST, ads).route(BaiduAdApi.ADS_HOST, ads).useAsProxy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_WIFI_STATE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void firstStartShowsTheSplashThenTheHomeMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            ShadowLooper l = shadowOf(Looper.getMainLooper());
            for (int k = 0; k < 50 && !l.isIdle(); k++) l.runOneTask();
            Thread.sleep(20);
            Intent after = shadowOf(splash.get()).getNextStartedActivity();
            if (after != null) { System.out.println("AFTER " + after + " at " + i); 
                MainActivity home = Robolectric.buildActivity(MainActivity.class, after).setup().get();
                System.out.println("HOME next=" + shadowOf(home).getNextStartedActivity());
                dump(home.getWindow().getDecorView(), "");
                return; }
        }
        throw new AssertionError("no main");
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + id + t + (v.getVisibility() != 0 ? " (hidden)" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
