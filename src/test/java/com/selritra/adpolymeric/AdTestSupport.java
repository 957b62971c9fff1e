package com.selritra.adpolymeric;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.RatioConfig;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.adpolymeric.pi.ads.LpAdListener;
import com.tellario.zhuangbi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * What the ad tests share: the stand-in server for the Baidu API, an activity with an ad container,
 * the choice of the platform that serves a source, and waiting for the client's background work.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    /** The stand-in server with the Baidu ad API on its three hosts, as the app's proxy. */
    public static LocalServer startServer(BaiduAdApi api) throws IOException {
        LocalServer server = LocalServer.start(0);
        api.routeOn(server);
        return server.useAsProxy();
    }

    /** A plain activity, on screen, whose content is the returned ad container. */
    public static FrameLayout containerOf(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets only the platform serve the source, through the platforms' ratio settings. */
    public static void serveBy(Platform platform, int source) {
        for (Platform p : new Platform[]{Platform.GDT, Platform.BAIDU}) {
            Lehoadvert.get().config(p).ratioConfig().config(source, p.equals(platform) ? 100 : 0);
        }
    }

    /** Back to the app's own even share of every source (the setting outlives the test). */
    public static void restoreRatios() {
        for (Platform p : new Platform[]{Platform.GDT, Platform.BAIDU}) {
            for (int source = Source.DEFAULT_BANNER; source <= Source.NATIVE_FACE; source++) {
                Lehoadvert.get().config(p).ratioConfig().config(source, RatioConfig.RATIO_DEFAULT);
            }
        }
    }

    /** The Baidu slot id the app configures for an ad source. */
    public static String baiduSlot(int source) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ads_baidu_slot_ids)[source];
    }

    /** Runs the main thread until the condition holds, while the client's threads do their work. */
    public static void waitFor(BooleanSupplier condition) {
        // Counted in real sleeps: the sandbox's clocks stand still between the test's steps.
        for (int waited = 0; !condition.getAsBoolean(); waited += 5) {
            if (waited > 10_000) {
                fail("timed out");
            }
            runDueTasks();
            sleep(5);
        }
    }

    /**
     * Moves the clock on by the milliseconds, in steps of a tenth of a second, running what falls due
     * and what the client's threads hand to the main thread (a bounded number of tasks each step).
     */
    public static void advance(long millis) {
        for (long step = 0; step < millis / 100; step++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            runDueTasks();
            sleep(2);
        }
    }

    /** One task at a time, a bounded number: idle() never returns while an ad animates on. */
    private static void runDueTasks() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Records the ad callbacks by name, in order. */
    public static class Events implements LpAdListener {
        public final List<String> names = new CopyOnWriteArrayList<>();

        @Override
        public void onAdReceive() {
            names.add("receive");
        }

        @Override
        public void onNoAd(int errorCode) {
            names.add("noAd " + errorCode);
        }

        @Override
        public void onAdExposure() {
            names.add("exposure");
        }

        @Override
        public void onAdClicked() {
            names.add("clicked");
        }

        @Override
        public void onAdClosed() {
            names.add("closed");
        }

        public int count(String name) {
            int n = 0;
            for (String s : names) {
                if (s.equals(name)) {
                    n++;
                }
            }
            return n;
        }
    }
}
