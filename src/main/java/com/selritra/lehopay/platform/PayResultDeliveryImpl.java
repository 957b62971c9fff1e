/*
 * Adapts the verifier's delivery callbacks to an Observable subscriber. A completed verification
 * is wrapped into a PayResult for the delegate, and an error is handed over as is. The platform
 * argument is not forwarded.
 */
package com.selritra.lehopay.platform;

import com.selritra.lehopay.OnPayResultDelivery;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.content.PayResult;

import java.util.Map;

import net.evtatec.observable.SubscriberDelegate;

class PayResultDeliveryImpl implements OnPayResultDelivery {

    final SubscriberDelegate<? super PayResult> delegate;

    PayResultDeliveryImpl(SubscriberDelegate<? super PayResult> delegate){
        this.delegate = delegate;
    }

    @Override
    public void onCompleted(final PayPlatform payPlatform, final Map<String, String> result, final String data) {
        delegate.onCompleted(new PayResult(result,data));
    }

    @Override
    public void onError(Exception e) {
        delegate.onError(e);
    }

}
