/*
 * Opens the settings screen through the home screen's settings button and checks three of its
 * actions. These are clearing both caches, switching between logout and login, and rating the app
 * through a market app. openSettings marks the splash as already shown and builds the home screen,
 * and every test starts from it. Files are written into the string cache and the file manager's
 * cache folder before the screen opens, so the clear action has something to delete.
 */
package com.tellario.zhuangbi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.selritra.drunbility.helper.FileManager;
import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.Constants;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.cache.DiskLruStringCache;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.ui.activity.MainActivity;
import com.tellario.zhuangbi.ui.activity.StartTest;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The settings screen as the home menu's settings button opens it: clear the caches, log out, rate.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    private static ReusingActivity openSettings() {
        // Set before MainActivity is built, so the home screen is created with the flag already in
        // place.
        Constants.HAS_SHOW_SPLASH = true;
        // Built with the launcher intent, the same one used to open the app from its icon.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        home.findViewById(R.id.main_setting).performClick();
        ReusingActivity settings = StartTest.next(ReusingActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        return settings;
    }

    @Test
    public void clearingTheCachesEmptiesThemAndSaysSo() throws IOException {
        // An entry with a one-hour lifetime (3,600,000 ms) is stored; the test expects it in a
        // file named after the key plus .0 and checks that file exists before clearing.
        DiskLruStringCache.getInstance().putString("cached_answer", "[]", 3_600_000);
        File answer = new File(DiskLruStringCache.getInstance().getCacheFolder(), "cached_answer.0");
        assertTrue(answer.exists());
        File cached = new File(FileManager.getManager().getCacheDirFile(), "cached.jpg");
        // Three bytes are enough, since the test only checks the file is gone.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        ReusingActivity settings = openSettings();

        settings.findViewById(R.id.lin_cache).performClick();
        // Clearing finishes on background work, so the test steps until the done toast shows and
        // only then checks both files.
        AppTestSupport.stepUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertFalse(answer.exists());
    }

    @Test
    public void logoutLogsOutAndTheButtonThenOffersTheLogin() {
        // A saved user with an id, session id and the logged-in flag makes the button start with
        // the logout label.
        UserInfo user = new UserInfo();
        user.setUserId(10001);
        user.setSPSSID("s10001");
        user.setLogin(true);
        UserManager.saveUserInfo(user);
        ReusingActivity settings = openSettings();
        TextView button = (TextView) settings.findViewById(R.id.tv_logout);
        assertEquals("退出登录", button.getText().toString());

        // The first press logs out at once and relabels the same button; the second press opens
        // the login screen.
        button.performClick();
        assertFalse(UserManager.isLogin());
        assertEquals("登录", button.getText().toString());
        button.performClick();
        ReusingActivity login = StartTest.next(ReusingActivity.class);
        // The login screen is the shared activity, hosting ZBLoginFragment as its first fragment.
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof ZBLoginFragment);
    }

    @Test
    public void rateOpensTheMarketOrSaysThereIsNone() {
        ReusingActivity settings = openSettings();
        settings.findViewById(R.id.lin_comment).performClick();
        // With no app able to view market links, the press only shows the no-market toast.
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());

        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        // The activity is registered and given a filter for VIEW, DEFAULT and the market scheme,
        // which lets the rate intent resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(market, filter);
        settings.findViewById(R.id.lin_comment).performClick();
        // The second press starts a VIEW intent for the details link of the app's own package.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.tellario.zhuangbi"), rate.getData());
    }
}
