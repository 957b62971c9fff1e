/*
 * Drives AuthorizeSDK.authorize for QQ, WeChat and Sina from a Robolectric activity and records
 * every callback as one line of text, so each test compares the whole callback sequence as a
 * single string. QQ only starts an intent to TencentEventActivity, and its error arrives once the
 * test builds that activity from the recorded intent. WeChat and Sina report their error before
 * authorize returns.
 */
package com.tellario.authorization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.tencent.TencentEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Login as the login screen would start it: AuthorizeSDK.authorize from an activity. No client is
 * installed here, so each platform ends in onError of the authorize action.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    /**
     * Callbacks append here in arrival order; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> mResults = new ArrayList<>();

    /**
     * Each call becomes "TYPE kind action [code]"; onError for QQ, action 0, code 90001 gives "QQ
     * error 0 90001", shown by the list's toString as "[QQ error 0 90001]".
     */
    private final CAuthCallback mCallback = new CAuthCallback() {
        @Override
        public void onCompleted(AuthorizeType type, int action, Map<String, String> params) {
            mResults.add(type + " completed " + action);
        }

        @Override
        public void onError(AuthorizeType type, int action, AuthorizeException exception) {
            mResults.add(type + " error " + action + " " + exception.errCode);
        }

        @Override
        public void onCancel(AuthorizeType type, int action) {
            mResults.add(type + " cancel " + action);
        }
    };

    /**
     * A set-up activity that authorize starts its intents from, built anew for each test.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void qqLoginGoesThroughTheRelayActivityAndFails() {
        AuthorizeSDK.getAPI().authorize(AuthorizeType.QQ, mActivity, mCallback);
        // Robolectric records a started activity instead of launching it, so the test reads the
        // intent back and launches it itself.
        Intent relay = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(TencentEventActivity.class.getName(), relay.getComponent().getClassName());

        // Running the relay's lifecycle with the recorded intent is what delivers the QQ error, so
        // the assertion comes only after this.
        Robolectric.buildActivity(TencentEventActivity.class, relay).setup();
        assertEquals("[QQ error 0 90001]", mResults.toString());
    }

    @Test
    public void weChatLoginWithoutClientEndsInNotInstalled() {
        AuthorizeSDK.getAPI().authorize(AuthorizeType.WECHAT, mActivity, mCallback);
        // No relay is involved: the error is already in mResults when authorize returns.
        assertEquals("[WECHAT error 0 90003]", mResults.toString());
    }

    @Test
    public void sinaLoginWithoutClientFails() {
        AuthorizeSDK.getAPI().authorize(AuthorizeType.SINA, mActivity, mCallback);
        assertEquals("[SINA error 0 90001]", mResults.toString());
    }
}
