/*
 * Plain carrier pairing a payment's parsed result map with its raw result string as it passes to
 * verification and callbacks.
 */
package com.selritra.lehopay.content;

import java.util.Map;

/**
 * 支付结果
 */
public class PayResult{

    public Map<String,String> result;

    public String data;

    public PayResult(){

    }

    public PayResult(Map<String, String> result, String data) {
        this.result = result;
        this.data = data;
    }

}
