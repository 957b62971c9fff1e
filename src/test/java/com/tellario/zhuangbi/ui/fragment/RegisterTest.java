/*
 * Registers a new number starting from the login screen. It opens the register screen through the
 * login screen's register button, asks for an SMS code, submits it with a password, then logs in
 * on the login screen that stayed open. LoginTest's helpers open and use the login screen, and
 * FindPasswordTest.fill fills the shared form. Each test logs out afterwards because the login
 * state is static.
 */
package com.tellario.zhuangbi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.ui.activity.StartTest;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register from the login screen with a code sent by SMS, then log in with the new account.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @After
    public void tearDown() {
        // the user is kept in statics: leave none logged in for the next test
        UserManager.logout(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void aNewAccountIsRegisteredAndLogsIn() {
        ReusingActivity login = LoginTest.openLogin(null);
        login.findViewById(R.id.bt_register).performClick();
        // The register screen is the same activity class as the login screen, told apart here by
        // its title.
        ReusingActivity register = StartTest.next(ReusingActivity.class);
        assertEquals("注册", ((TextView) register.findViewById(R.id.title)).getText().toString());

        ((EditText) register.findViewById(R.id.et_username)).setText("13900139000");
        // Only the number is typed before the code is asked for.
        register.findViewById(R.id.bt_get_code).performClick();
        AppTestSupport.stepUntil(() -> mServers.api.sentCodes().containsKey("+86-13900139000"));
        // The code is read back under the +86- prefixed number and submitted with the new
        // password.
        FindPasswordTest.fill(register, "13900139000", mServers.api.sentCodes().get("+86-13900139000"), "reg_456");
        register.findViewById(R.id.bt_action).performClick();
        AppTestSupport.stepUntil(register::isFinishing);
        // Success closes the register screen without logging in; the login happens separately
        // below.
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());

        LoginTest.login(login, "13900139000", "reg_456");
        AppTestSupport.stepUntil(login::isFinishing);
        assertTrue(UserManager.isLogin());
        // The nickname checked here is the one the server gives the new account.
        assertEquals("用户9000", UserManager.getNickName());
    }
}
