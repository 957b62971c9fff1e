/*
 * Default verifier that accepts every result unchecked, forwarding it straight to the delivery's
 * onCompleted.
 */
package com.selritra.lehopay;

import java.util.Map;

class PayResultVerifyerImpl implements PayResultVerifyer {

    @Override
    public void verify(PayPlatform payPlatform, Map<String, String> result, String data, OnPayResultDelivery delivery) {
        delivery.onCompleted(payPlatform,result,data);
    }
}
