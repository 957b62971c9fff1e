/*
 * Observable source that runs the verifier configured on the Lehopay instance for one payment
 * result. It gives the verifier a delivery bound to the subscriber, so the verifier's onCompleted
 * or onError becomes the stream's result. getPayer requires init to have run.
 */
package com.selritra.lehopay.platform;

import com.selritra.lehopay.Lehopay;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.content.PayResult;

import net.evtatec.observable.OnSubscribe;
import net.evtatec.observable.SubscriberDelegate;

class PayResultVerifyeSubscribe implements OnSubscribe<PayResult> {

    final PayPlatform payPlatform;

    final PayResult payResult;

    PayResultVerifyeSubscribe(PayPlatform payPlatform,PayResult payResult){
        this.payPlatform = payPlatform;
        this.payResult = payResult;
    }

    @Override
    public void call(SubscriberDelegate<? super PayResult> delegate) throws Exception {
        Lehopay.getPayer().getResultVerifyer().verify(payPlatform,payResult.result,payResult.data,new PayResultDeliveryImpl(delegate));
    }

}
