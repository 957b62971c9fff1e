package com.tellario.zhuangbi;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shim, not the SDK: what Android gives the app's process and Robolectric's JVM does not, where Bugly
 * looks for it.
 * <ul>
 * <li>A name: Bugly reads it from /proc/{pid}/cmdline, but under Robolectric the app's pid is 0 with no
 * such file, so Bugly's upgrade module, which sets itself up only in the main process, never would. Android
 * names the main process after the package; {@link #a(int)} answers that name.</li>
 * <li>A system handler for uncaught exceptions: Bugly hands a thread's crash on to the handler it found, and
 * with none it ends the process, which here is the test JVM. Threads that fail only for want of the
 * device's native libraries (Fresco's memory pool) would take the run down with them; this handler lets
 * the thread die as the JVM does by default.</li>
 * </ul>
 */
@Implements(className = "com.tencent.bugly.crashreport.common.info.AppInfo", isInAndroidSdk = false)
public class ShadowBuglyAppInfo {

    // Set in each Robolectric sandbox (one per graphics mode), so that Bugly's handler there never hands on
    // to the handlers of an earlier sandbox: their classes have the same names as its own, so it would take
    // them for itself and end the process.
    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        });
    }

    @Implementation
    public static String a(int pid) {
        return Application.getProcessName();
    }
}
