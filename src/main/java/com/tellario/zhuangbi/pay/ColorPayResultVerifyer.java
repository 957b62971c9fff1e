/*
 * Inspects a payment result before handing it to the delivery callback. Only Alipay results are
 * checked; every other platform goes straight to onCompleted.
 */
package com.tellario.zhuangbi.pay;

import com.selritra.lehopay.OnPayResultDelivery;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.PayResultVerifyer;
import com.selritra.lehopay.exception.PayException;

import java.util.Map;

public class ColorPayResultVerifyer implements PayResultVerifyer {

    @Override
    public void verify(PayPlatform platform, Map<String, String> result, String extraCallback, OnPayResultDelivery delivery) {
        if (platform == PayPlatform.ALIPAY) {
            try {
                String resultStatus = result.get("resultStatus");
                String success = result.get("success");
                // 6001 is mapped to a USER_CANCEL PayException, thrown so the catch below reports
                // it through onError.
                if ("6001".equals(resultStatus)) {
                    PayException cancelExc = new PayException(PayException.Kind.USER_CANCEL);
                    throw cancelExc;
                } else if ("9000".equals(resultStatus) && "true".equals(success)) {
                    // pay success
                    delivery.onCompleted(platform, result, extraCallback);
                } else {
                    // Any other combination, e.g. 9000 with success false, lands in onError via
                    // this exception.
                    throw new IllegalStateException();
                }
            } catch (Exception e) {
                // Also catches a NullPointerException from a null result map, so every failure
                // path ends in onError.
                delivery.onError(e);
            }
        } else {
            delivery.onCompleted(platform, result, extraCallback);
        }
    }
}
