package com.tellario.zhuangbi.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The statistics of a visit to the home menu reach both SDKs: Baidu's StatService (the stand-in, which
 * logs each report) and Umeng's MobclickAgent (served; in its debug mode it logs its session, and it
 * refuses every call with "Appkey is missing" when the manifest lacks its key).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        MobclickAgent.setDebugMode(true);
    }

    @After
    public void tearDown() {
        MobclickAgent.setDebugMode(false);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void theHomeMenusScreenAndEventsReachBaiduAndUmeng() {
        Constants.HAS_SHOW_SPLASH = true;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        home.get().findViewById(R.id.main_setting).performClick();
        home.pause();
        AppTestSupport.stepUntil(() -> logs("MobclickAgent").stream().anyMatch(m -> m.contains(" session: ")));

        List<String> baidu = logs("StatService");
        String screen = MainActivity.class.getName();
        assertTrue(baidu.toString(), baidu.contains("resume " + screen));
        assertTrue(baidu.contains("event home_settings label="));
        assertTrue(baidu.stream().anyMatch(m -> m.startsWith("pause " + screen + " after ")));
        assertFalse(logs("MobclickAgent").toString(), logs("MobclickAgent").stream().anyMatch(m -> m.contains("Appkey is missing")));
    }
}
