/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), billing: the served SDK's pay() waits for the
 * Alipay app or its web page, which can't run here. Nothing is paid: no payment answer comes back,
 * so pay() returns an empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "";
    }
}
