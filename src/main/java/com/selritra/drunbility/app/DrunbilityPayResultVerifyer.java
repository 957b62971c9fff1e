/*
 * Decides whether a finished payment counts as completed before it is delivered. Only ALIPAY
 * results are inspected, through the resultStatus and success entries in extras. Results from
 * other platforms go straight to onCompleted. Failures reach the delivery's onError instead of
 * being thrown to the caller.
 */
package com.selritra.drunbility.app;

import android.text.TextUtils;

import com.selritra.lehopay.OnPayResultDelivery;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.PayResultVerifyer;
import com.selritra.lehopay.exception.PayException;

import java.util.Map;

public class DrunbilityPayResultVerifyer implements PayResultVerifyer {

    @Override
    public void verify(PayPlatform platform, Map<String, String> extras, String tradeNo, OnPayResultDelivery delivery) {
        // resultStatus 6001 becomes a USER_CANCEL PayException. Completion needs both resultStatus
        // 9000 and success equal to "true", so 9000 with success missing or "false" still fails
        // with a bare IllegalStateException; TextUtils.equals treats a missing key as a plain
        // mismatch.
        if (platform == PayPlatform.ALIPAY) {
            try {
                String resultStatus = extras.get("resultStatus");
                String success      = extras.get("success");
                if (TextUtils.equals(resultStatus, "6001")) {
                    throw new PayException(PayException.Kind.USER_CANCEL);
                } else if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(success, "true")) {
                    delivery.onCompleted(platform, extras, tradeNo);
                } else {
                    throw new IllegalStateException();
                }
            } catch (Exception e) {
                delivery.onError(e);
            }
        } else {
            delivery.onCompleted(platform, extras, tradeNo);
        }
    }
}
