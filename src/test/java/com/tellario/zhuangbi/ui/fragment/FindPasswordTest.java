/*
 * Drives the find-password screen, reached through the login screen's forgot-password dialog. It
 * covers sending a code, the resend countdown, resetting, logging in with the new password, and
 * the form's input checks. setUp opens a logged-out login screen for each test and tearDown logs
 * out again, because the login state lives in statics. The code the server received is read back
 * from the rule's API record and typed into the form, so the tests never need to know it in
 * advance.
 */
package com.tellario.zhuangbi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.R;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.ui.reuse.ReusingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Find password, from the login screen's help: the code goes out, the resend countdown runs, the new
 * password is taken and logs in; and the form's input rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /**
     * The sent-codes record is expected to key the number typed as 13800138000 with this prefix,
     * not by the raw digits.
     */
    private static final String PHONE = "+86-13800138000";

    /**
     * Per-test rule; its api field records every SMS code the screens ask for, which the tests
     * wait on and reuse.
     */
    @Rule
    public final AppTestSupport mServers = new AppTestSupport();
    private ReusingActivity mLogin;

    @Before
    public void setUp() throws Exception {
        // The find-password screen is opened from this login screen, and the first test logs in on
        // it again afterwards, so it must stay alive for the whole test.
        mLogin = LoginTest.openLogin(null);
    }

    @After
    public void tearDown() {
        // the user is kept in statics: leave none logged in for the next test
        UserManager.logout(Robolectric.buildActivity(Activity.class).get());
    }

    private ActivityController<ReusingActivity> openFindPassword() {
        // Pressing forgot-password shows a dialog; clicking its first item (position 0) asks for
        // the find-password screen, which is then built from the intent the application recorded.
        mLogin.findViewById(R.id.bt_forget_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // setup() runs create, start and resume, so the views and their click listeners exist
        // before the title is checked.
        ActivityController<ReusingActivity> screen = Robolectric.buildActivity(ReusingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("找回密码", ((TextView) screen.get().findViewById(R.id.title)).getText().toString());
        return screen;
    }

    /**
     * Also used by RegisterTest, whose screen uses the same three field ids; every call overwrites
     * all three fields, so input from an earlier check never carries into the next.
     */
    static void fill(ReusingActivity screen, String number, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(number);
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void theCodeIsSentTheCountdownRunsAndTheNewPasswordLogsIn() {
        ReusingActivity screen = openFindPassword().get();
        Button getCode = (Button) screen.findViewById(R.id.bt_get_code);
        fill(screen, "13800138000", "", "");
        getCode.performClick();
        // The code request finishes on background work, so the test steps until the code reaches
        // the record before looking at the button.
        AppTestSupport.stepUntil(() -> mServers.api.sentCodes().containsKey(PHONE));
        AppTestSupport.stepUntil(() -> getCode.getText().toString().equals("重新发送(60s)"));
        // While counting down, the button has no click listener, so a second press cannot ask for
        // another code.
        assertFalse(getCode.hasOnClickListeners());
        // One second of clock time moves the label from 60s to 59s, showing one tick per second.
        AppTestSupport.advance(1000);
        assertEquals("重新发送(59s)", getCode.getText().toString());
        // Idling the main looper for 60 seconds runs out the whole countdown, after which the
        // get-code label and the listener come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.hasOnClickListeners());

        // The recorded code is the one the server accepts, and new_456 fits the 6-17 character
        // rule checked in the last test.
        fill(screen, "13800138000", mServers.api.sentCodes().get(PHONE), "new_456");
        screen.findViewById(R.id.bt_action).performClick();
        AppTestSupport.stepUntil(screen::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        // Logging in on the kept login screen with the new password shows the reset reached the
        // server.
        LoginTest.login(mLogin, "13800138000", "new_456");
        AppTestSupport.stepUntil(mLogin::isFinishing);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void aCodeAnsweredAfterTheScreenIsLeftStartsNoCountdown() {
        // The controller is kept rather than just the activity, so the screen can be taken through
        // pause, stop and destroy while the code request is still in flight.
        ActivityController<ReusingActivity> screen = openFindPassword();
        Button getCode = (Button) screen.get().findViewById(R.id.bt_get_code);
        fill(screen.get(), "13800138000", "", "");
        getCode.performClick();
        // Back is pressed and the screen destroyed before the answer comes, so the answer arrives
        // for a screen that is gone.
        screen.get().findViewById(R.id.drunbility_back).performClick();
        screen.pause().stop().destroy();
        AppTestSupport.stepUntil(() -> mServers.api.sentCodes().containsKey(PHONE));
        // Half a second lets a late callback run; the label still showing the get-code text means
        // no countdown began.
        AppTestSupport.advance(500);
        assertEquals("获取验证码", getCode.getText().toString());
        // Idling 61 seconds, one past the countdown length, runs any timer that was posted anyway,
        // so a crash from it would fail this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void theFormRefusesABadNumberCodeOrPasswordAndAWrongCode() {
        ReusingActivity screen = openFindPassword().get();
        // A ten-digit number starting with 2 is refused before any request: the toast is there at
        // once and, half a second later, the record is still empty.
        fill(screen, "2380013800", "", "");
        screen.findViewById(R.id.bt_get_code).performClick();
        assertEquals("请检查您的输入", ShadowToast.getTextOfLatestToast());
        AppTestSupport.advance(500);
        assertTrue(mServers.api.sentCodes().isEmpty());

        // A five-digit code fails the same input check, so codes must be six digits.
        fill(screen, "13800138000", "12345", "new_456");
        screen.findViewById(R.id.bt_action).performClick();
        assertEquals("请检查您的输入", ShadowToast.getTextOfLatestToast());

        // new45 has five characters, one short of the 6-17 range, so the password rule's message
        // shows instead of the general one.
        fill(screen, "13800138000", "123456", "new45");
        screen.findViewById(R.id.bt_action).performClick();
        assertEquals("请输入6-17位字母、数字或下划线的密码", ShadowToast.getTextOfLatestToast());
        // The wait below needs at least two more toasts than this count before it reads the latest
        // one.
        int toasts = ShadowToast.shownToastCount();

        // a code the server never sent
        fill(screen, "13800138000", "123456", "new_456");
        // A well-formed code that was never sent passes every local check and goes to the server;
        // its refusal shows as the server error and the screen stays open.
        screen.findViewById(R.id.bt_action).performClick();
        AppTestSupport.stepUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals("服务器出错，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
