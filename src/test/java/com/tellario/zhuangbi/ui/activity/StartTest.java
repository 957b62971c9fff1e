/*
 * Launches MainActivity with a launcher intent and follows the activities it starts, using
 * AppTestSupport's servers and clock stepping. setUp resets two static values the tests depend on:
 * Constants.HAS_SHOW_SPLASH, and, by reflection, NetCode's lastCheckServerTime. next drains every
 * recorded start from the application and builds the first one of the wanted type; assertHomeMenu
 * checks for a running MainActivity with its pager and settings views.
 */
package com.tellario.zhuangbi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.api.NetCode;
import com.tellario.zhuangbi.utils.Pref;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * The start from the launcher: the splash with its ad on the first start, straight to the home menu later,
 * the server's image splash, and leaving with back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        // a new process: the splash not shown yet, the server's config not asked for yet
        Constants.HAS_SHOW_SPLASH = false;
        // The field is private, so it is reached by reflection; setLong with a null target works
        // only because it is static.
        Field lastCheck = NetCode.class.getDeclaredField("lastCheckServerTime");
        lastCheck.setAccessible(true);
        lastCheck.setLong(null, 0);
    }

    /**
     * The intent a launcher sends; setup runs the activity up to resumed and visible.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Builds the activity of the type the app started last, as the system would (the other screens' tests use it too). */
    public static <T extends Activity> T next(Class<T> type) {
        Intent found = null;
        // Loops until getNextStartedActivity returns null, so every recorded start is consumed and
        // none is left for a later call to next.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The found == null check keeps the first matching intent returned; later matches are
            // consumed and dropped.
            if (found == null && type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull(type.getSimpleName() + " not started", found);
        return Robolectric.buildActivity(type, found).setup().get();
    }

    static void assertHomeMenu(Activity activity) {
        assertTrue(activity instanceof MainActivity);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.main_pager));
        assertNotNull(activity.findViewById(R.id.main_setting));
    }

    @Test
    public void firstStartShowsTheSplashWithItsAdThenTheHomeMenu() {
        MainActivity launcher = launch();
        // The launcher finishes itself on the first start, handing over to the splash.
        assertTrue(launcher.isFinishing());
        SplashActivity splash = next(SplashActivity.class);

        ViewGroup adContainer = (ViewGroup) splash.findViewById(R.id.container);
        // Steps the clock until the ad's view has been added to the container.
        AppTestSupport.stepUntil(() -> adContainer.getChildCount() > 0);
        assertTrue(adContainer.getChildAt(0).isShown());
        assertFalse(splash.isFinishing());

        // The splash finishes on its own after its ad; a new MainActivity then holds the home
        // menu.
        AppTestSupport.stepUntil(splash::isFinishing);
        assertHomeMenu(next(MainActivity.class));
    }

    @Test
    public void aLaterStartGoesStraightToTheHomeMenu() {
        launch();
        next(SplashActivity.class);

        // The splash already shown in this run, the second launch stays on the home menu.
        MainActivity later = launch();
        assertHomeMenu(later);
    }

    @Test
    public void aSplashImageInTheServersConfigShowsBeforeTheHomeMenu() {
        // The server's config now names a splash, its link and the value 3000; the test later
        // finds the splash still up after 2500 ms.
        mServers.api.setSplash("splash7", "http://h5.share.example/h5/splash7", 3000);
        // Skips the first-start splash, so this launch opens the home menu, whose calls fetch that
        // config.
        Constants.HAS_SHOW_SPLASH = true;
        launch();
        // the home menu's calls fetch the server's config, which keeps the splash for the next start
        AppTestSupport.stepUntil(() -> Pref.get().getBoolean("IS_SHOW_IMG_SPLASH", false));

        // Now the saved flag sends the launcher to ImageSplashActivity and it finishes.
        MainActivity launcher = launch();
        assertTrue(launcher.isFinishing());
        ImageSplashActivity splash = next(ImageSplashActivity.class);
        assertEquals("http://cdn.app-host.example/s/img/splash7.jpg", splash.mImgUrl);
        SimpleDraweeView image = (SimpleDraweeView) splash.findViewById(R.id.iv_img);
        assertNotNull(image.getController());
        // a tap opens the splash's link
        image.performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://h5.share.example/h5/splash7", link.getDataString());

        // Still showing after 2500 ms; it then finishes on its own and the home menu follows.
        AppTestSupport.advance(2500);
        assertFalse(splash.isFinishing());
        AppTestSupport.stepUntil(splash::isFinishing);
        assertHomeMenu(next(MainActivity.class));
    }

    @Test
    public void theHomeMenusUpgradeCheckRunsOnTheSetUpBuglyAndRaisesNothing() {
        // Bugly was set up with the app id from the app's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bugly_app_id), CrashReport.getAppID());
        Constants.HAS_SHOW_SPLASH = true;
        // the SDK catches its own faults and prints them
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what the SDK prints; the finally restores stderr even when an assertion fails.
        System.setErr(new PrintStream(printed, true));
        try {
            assertHomeMenu(launch());
        } finally {
            System.setErr(err);
        }
        // The printed text is the failure message, so a failure shows what Bugly reported.
        assertFalse(printed.toString(), printed.toString().contains("Beta.checkUpgrade"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Constants.HAS_SHOW_SPLASH = true;
        MainActivity home = launch();
        AppTestSupport.advance(2000);

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast; the process is not killed.
        assertEquals("再按一次退出Zhuangbi", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        AppTestSupport.advance(1000);
        // The second press comes 1000 ms later, inside the two-second window.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Still one toast: the second press kills the process without another toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
