/*
 * Walks a locked template from the detail screen to the unlock outcome. openDetail loads a
 * template from app.json, opens DrunbilityDetailsFragment, logs out and fills the input box.
 * generateAndLogIn taps generate, completes the login screen it opens, and returns the unlock
 * dialog's view. Each test then feeds the ad or pay activity's result back into the detail screen
 * with receiveResult and checks whether the result screen opens. tearDown logs out again so no
 * login carries over.
 */
package com.selritra.drunbility.ui.fragment;

import static com.selritra.drunbility.ui.fragment.Screens.fragment;
import static com.selritra.drunbility.ui.fragment.Screens.open;
import static com.selritra.drunbility.ui.fragment.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selritra.adpolymeric.AdTestSupport;
import com.selritra.adpolymeric.configs.Platform;
import com.selritra.adpolymeric.configs.Source;
import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.activity.VideoAdvertActivity;
import com.tellario.zhuangbi.AppTestSupport;
import com.tellario.zhuangbi.UserManager;
import com.tellario.zhuangbi.ui.fragment.ZBLoginFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A locked template's detail, as the lists open it: generating asks for the login first (the app's login
 * screen), then offers the unlock; a watched video ad unlocks and generates, a payment ends unpaid and the
 * template stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();
    /**
     * Both fields are set by openDetail, and every test calls it first.
     */
    private Activity mScreen;
    private DrunbilityDetailsFragment mDetail;

    @After
    public void tearDown() {
        // mScreen stays null when a test fails before openDetail.
        if (mScreen != null) {
            UserManager.logout(mScreen);
        }
    }

    @Test
    public void aWatchedVideoAdUnlocksAfterTheLoginAndGenerates() {
        openDetail("zb105");
        // A locked template labels its button 解锁生成 before anything is unlocked.
        assertEquals("解锁生成", ((TextView) mScreen.findViewById(R.id.generate_action)).getText().toString());
        View dialog = generateAndLogIn();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.unlock_advert_unlock).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.unlock_pay_unlock).getVisibility());

        dialog.findViewById(R.id.unlock_advert_unlock).performClick();
        // startedForResult also clears the other recorded starts, so the later peek finds only
        // what the result triggers.
        Intent adIntent = Screens.startedForResult(mScreen);
        Activity ad = open(adIntent);
        assertTrue(ad instanceof VideoAdvertActivity);
        // the ad plays its five seconds and closes
        AppTestSupport.stepUntil(ad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // Robolectric does not return results between activities by itself, so the ad's code and
        // data are passed back by hand.
        shadowOf(mScreen).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());

        // Generation runs after the result arrives, so the test waits for the next started
        // activity.
        AppTestSupport.stepUntil(() -> shadowOf(mScreen).peekNextStartedActivity() != null);
        assertTrue(fragment(open(shadowOf(mScreen).getNextStartedActivity())) instanceof GenerateSuccessFragment);
        // After unlocking, the dialog fragment is gone from the detail's child fragments.
        assertNull(unlockDialog());
    }

    @Test
    public void aVideoAdThatCannotLoadSaysSoAndUnlocksNothing() {
        // Serving the splash source from one platform and setting its slot's ads to 0 leaves the
        // video ad nothing to load.
        AdTestSupport.serveBy(Platform.BAIDU, Source.DEFAULT_SPLASH);
        mServers.ads.setAds(AdTestSupport.baiduSlot(Source.DEFAULT_SPLASH), 0);
        try {
            openDetail("zb105");
            generateAndLogIn().findViewById(R.id.unlock_advert_unlock).performClick();
            Intent adIntent = Screens.startedForResult(mScreen);
            Activity ad = Screens.open(adIntent);
            AppTestSupport.stepUntil(ad::isFinishing);
            shadowOf(mScreen).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
            // The advance lets the failed result be handled before the message and the absence of
            // any started screen are checked.
            AppTestSupport.advance(1000);
            assertEquals("视频广告加载失败", Screens.toast());
            assertNull(shadowOf(mScreen).getNextStartedActivity());
            // The unlock dialog stays attached, so the user can try again.
            assertTrue(unlockDialog().isAdded());
        } finally {
            // The finally block restores the ad serving set up above even when an assertion fails.
            AdTestSupport.restoreRatios();
        }
    }

    @Test
    public void payingEndsUnpaidAndTheTemplateStaysLocked() {
        openDetail("zb106");
        View dialog = generateAndLogIn();
        Button pay = dialog.findViewById(R.id.unlock_pay_unlock);
        // The price shown on the pay button comes from zb106's data.
        assertEquals("支付 ¥6.0 解锁", pay.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.unlock_advert_unlock).getVisibility());

        pay.performClick();
        Intent payIntent = Screens.startedForResult(mScreen);
        Activity payScreen = open(payIntent);
        DrunbilityPayFragment order = fragment(payScreen);
        assertEquals("付费的豪车", ((TextView) order.findViewById(R.id.order_title)).getText().toString());
        assertEquals("¥6.0", ((TextView) order.findViewById(R.id.order_sum)).getText().toString());
        order.findViewById(R.id.go_pay).performClick();
        // The payment fails under test, and the pay screen stays open after its message.
        AppTestSupport.stepUntil(() -> "支付失败".equals(Screens.toast()));
        assertFalse(payScreen.isFinishing());

        // the user leaves the pay screen: nothing unlocked, nothing generated
        payScreen.onBackPressed();
        // Leaving by back press finishes the pay screen, which is what then yields its result.
        assertTrue(payScreen.isFinishing());
        shadowOf(mScreen).receiveResult(payIntent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        AppTestSupport.advance(1000);
        // No activity starts after the unpaid result, so nothing was generated.
        assertNull(shadowOf(mScreen).getNextStartedActivity());
        unlockDialog().dismiss();
        mScreen.findViewById(R.id.generate_action).performClick();
        // Tapping generate again brings the unlock dialog back, so the template is still locked.
        AppTestSupport.stepUntil(() -> unlockDialog() != null && unlockDialog().getView() != null);
    }

    private void openDetail(String zbId) {
        Bundle args = new Bundle();
        // The template travels as a Serializable under extra_data, as the lists pass it.
        args.putSerializable("extra_data", Screens.template(zbId));
        mScreen = Screens.open(screen(DrunbilityDetailsFragment.class, args));
        mDetail = fragment(mScreen);
        // nobody logged in, through the app's own logout
        UserManager.logout(mScreen);
        ((EditText) mScreen.findViewById(R.id.box_content)).setText("小明");
    }

    /**
     * Taps generate, logs in on the login screen that opens, and answers the unlock offer shown after it.
     */
    private View generateAndLogIn() {
        // Not being logged in, the generate tap starts the login screen instead of the unlock
        // dialog.
        mScreen.findViewById(R.id.generate_action).performClick();
        Activity login = Screens.open(shadowOf(mScreen).getNextStartedActivity());
        assertTrue(((com.tellario.zhuangbi.ui.reuse.ReusingActivity) login).getSupportFragmentManager()
                .getFragments().get(0) instanceof ZBLoginFragment);
        ((EditText) login.findViewById(com.tellario.zhuangbi.R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(com.tellario.zhuangbi.R.id.et_password)).setText("abc_123");
        login.findViewById(com.tellario.zhuangbi.R.id.login).performClick();
        // Login must finish before the detail screen shows the unlock offer.
        AppTestSupport.stepUntil(login::isFinishing);
        AppTestSupport.stepUntil(() -> unlockDialog() != null && unlockDialog().getView() != null);
        // The advance lets the dialog finish laying out before its views are read.
        AppTestSupport.advance(200);
        View dialog = unlockDialog().getView();
        assertEquals("立即解锁后生成", ((TextView) dialog.findViewById(R.id.unlock_desc)).getText().toString());
        return dialog;
    }

    private DialogFragment unlockDialog() {
        // The dialog is a child fragment of the detail under the tag UnlockDialog; this returns
        // null when it is not added.
        return (DialogFragment) mDetail.getChildFragmentManager().findFragmentByTag("UnlockDialog");
    }
}
