/*
 * Calls Lehopay's payer from a bare Robolectric activity for Alipay and WeChat Pay. Each callback
 * is recorded as "PLATFORM event" in mResults, so the order and kind of callbacks compare as one
 * list string. The Alipay test waits for a start followed by an error, while the WeChat test
 * expects a single NO_CLIENT error by the time startPay returns.
 */
package com.selritra.lehopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selritra.lehopay.callback.OnOrderPayCallback;
import com.selritra.lehopay.content.PayParams;
import com.selritra.lehopay.exception.PayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paying as the pay screen does it: Lehopay.startPay from an activity with the order the server
 * made, as the app set Lehopay up. Nothing can be paid here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest {

    private final List<String> mResults = new ArrayList<>();

    /**
     * Only the platform and the error's kind are kept; success results and data are dropped.
     */
    private final OnOrderPayCallback mCallback = new OnOrderPayCallback() {
        @Override
        public void onPayStart(PayPlatform payPlatform) {
            mResults.add(payPlatform + " start");
        }

        @Override
        public void onPaySuccess(PayPlatform payPlatform, Map<String, String> result, String data) {
            mResults.add(payPlatform + " paid");
        }

        @Override
        public void onPayError(PayPlatform payPlatform, PayException e) {
            mResults.add(payPlatform + " error " + e.kind);
        }
    };

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and result
     * list.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alipayEndsUnpaidInOnPayError() {
        PayParams order = PayParams.create().add("order_info", "partner=\"2088\"&out_trade_no=\"1\"&total_fee=\"1.00\"");
        assertTrue(Lehopay.getPayer().startPay(PayPlatform.ALIPAY, mActivity, order, mCallback));

        // Idles the main looper until two results arrive or 10 s of wall-clock time pass; yielding
        // lets work on other threads move on.
        long end = System.currentTimeMillis() + 10000;
        while (mResults.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("[ALIPAY start, ALIPAY error UNKNOWN]", mResults.toString());
    }

    @Test
    public void weChatPayWithoutClientEndsInNoClient() {
        PayParams order = PayParams.create().add("appid", "wx0").add("partnerid", "1").add("prepayid", "p1")
                .add("package", "Sign=WXPay").add("noncestr", "n").add("timestamp", "1").add("sign", "s");
        // Nothing is idled after this call, so the NO_CLIENT error must be reported before
        // startPay returns. The return value is not checked here.
        Lehopay.getPayer().startPay(PayPlatform.WECHAT_PAY, mActivity, order, mCallback);
        assertEquals("[WECHAT_PAY error NO_CLIENT]", mResults.toString());
    }
}
