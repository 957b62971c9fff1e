package com.tellario.zhuangbi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.AppApi;
import localserver.BaiduAdApi;
import localserver.LocalServer;

/**
 * What the app's job tests share: the stand-in servers on every host the app calls, the permissions the
 * manifest asks for, stepping the main thread while the app's background threads work, and the screen as
 * text. A test holds it as a rule.
 */
public final class AppTestSupport extends ExternalResource {

    public LocalServer server;
    public final AppApi api = new AppApi();
    public final BaiduAdApi ads = new BaiduAdApi();

    /** Starts the stand-ins as the app's proxy and grants what the manifest asks for. */
    @Override
    protected void before() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        server = LocalServer.start(0);
        api.routeOn(server);
        ads.routeOn(server);
        server.useAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Moves the clock on in steps of 50 ms, running what falls due on the main thread (a bounded number of
     * tasks a step) and giving the app's threads real time, until the condition holds.
     */
    public static void stepUntil(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > 20_000) {
                fail("timed out");
            }
            step(50);
        }
    }

    /** Moves the clock on by the milliseconds, as stepUntil does. */
    public static void advance(long millis) {
        for (long done = 0; done < millis; done += 50) {
            step(50);
        }
    }

    private static void step(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The view tree as indented text: class, id name, text, and whether it is hidden. */
    public static String viewTree(View view) {
        StringBuilder out = new StringBuilder();
        viewTree(view, "", out);
        return out.toString();
    }

    private static void viewTree(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) {
            out.append(" '").append(((TextView) view).getText()).append('\'');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(" (hidden)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewTree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
