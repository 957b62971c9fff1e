/*
 * Exercises the login screen that UserManager.toLogin opens: a correct password, a wrong one, a
 * third-party login with no client installed, and blank input followed by back. openLogin and
 * login are shared helpers that FindPasswordTest and RegisterTest also call to reach and use this
 * screen. Login state lives in UserManager statics, so each test ends by logging out. Results are
 * read back from those statics and from the toasts and dialogs Robolectric records.
 */
package com.tellario.zhuangbi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.tellario.authorization.platform.tencent.TencentEventActivity;
import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.model.UserInfo;
import com.tellario.zhuangbi.ui.activity.StartTest;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen as UserManager.toLogin opens it (from the settings and wherever a login is needed):
 * account and password against the stand-in server, and a third-party button without its client.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Per-test rule serving the accounts these logins are checked against.
     */
    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @After
    public void tearDown() {
        // the user is kept in statics: leave none logged in for the next test
        UserManager.logout(Robolectric.buildActivity(Activity.class).get());
    }

    /** Opens the login screen logged out, as the app does, and returns it. */
    static ReusingActivity openLogin(UserManager.LoginCallback callback) {
        // toLogin only records the start on the application; StartTest.next is used to get the
        // screen it asked for.
        UserManager.toLogin(RuntimeEnvironment.getApplication(), callback);
        ReusingActivity login = StartTest.next(ReusingActivity.class);
        // Logging out once the screen exists keeps a user saved by an earlier test from counting
        // as logged in here.
        UserManager.logout(login);
        return login;
    }

    /** Types the account and password and presses login. */
    static void login(ReusingActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /**
     * True only while the latest dialog Robolectric saw is showing; false if no dialog was ever
     * shown, so it works as a check on the loading dialog.
     */
    private static boolean loadingShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void theRightPasswordLogsInAndClosesTheScreen() {
        ReusingActivity screen = openLogin(null);
        login(screen, "13800138000", "abc_123");
        // The loading dialog is up at once after the click, before the answer comes back on the
        // background work stepped below.
        assertTrue(loadingShows());
        AppTestSupport.stepUntil(screen::isFinishing);
        assertTrue(UserManager.isLogin());
        // The id and nickname come from the server's reply for this account, not from anything
        // typed.
        assertEquals(10001, UserManager.getUserId());
        assertEquals("小明", UserManager.getNickName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        ReusingActivity screen = openLogin(null);
        // abc_124 is one character off the accepted abc_123; the toast carries the server's own
        // message, so the test waits for that exact text.
        login(screen, "13800138000", "abc_124");
        AppTestSupport.stepUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // On failure the loading dialog is gone and no user is saved.
        assertFalse(loadingShows());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void qqLoginWithoutTheClientSaysSoAndStays() {
        ReusingActivity screen = openLogin(null);
        screen.findViewById(R.id.login_qq).performClick();
        assertTrue(loadingShows());
        // QQ's SDK answers through its relay screen
        StartTest.next(TencentEventActivity.class);
        // With the SDK's relay screen started, 100 ms of stepping lets its answer reach the login
        // screen.
        AppTestSupport.advance(100);
        assertEquals("没有安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShows());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void emptyInputIsRefusedAndBackReportsACancel() {
        List<String> results = new ArrayList<>();
        // Each result is recorded as a string, so the single expected cancel can be compared as a
        // whole list.
        ReusingActivity screen = openLogin(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                results.add("success");
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        // A password of only spaces is refused like empty input: the input toast shows and no
        // loading dialog appears.
        login(screen, "13800138000", "  ");
        assertEquals("请检查您的输入", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShows());

        // Back finishes the screen and calls onLoginFailed once with code -2 and the canceled
        // string; the list holding exactly one entry also shows onLoginSuccess was not called.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("[-2 " + screen.getString(R.string.login_canceled) + "]", results.toString());
    }
}
