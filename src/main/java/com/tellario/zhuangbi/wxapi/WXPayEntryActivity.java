/*
 * Receives WeChat Pay results. On creation and on each new intent it passes the intent to the
 * IWXAPI of Lehopay's WeChat pay handler, which calls back onReq or onResp here. Both callbacks
 * forward to that handler and close the screen.
 */
package com.tellario.zhuangbi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selritra.lehopay.Lehopay;
import com.selritra.lehopay.PayPlatform;
import com.selritra.lehopay.platform.WeChatPlatformHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调页面：把微信客户端交回的支付结果交给 Lehopay 的微信支付处理器
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private WeChatPlatformHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here and reused by onNewIntent and both callbacks.
        mHandler = (WeChatPlatformHandler) Lehopay.getPayer().getPlatformHandler(PayPlatform.WECHAT_PAY);
        // An intent the SDK does not handle closes the empty screen at once.
        if (!mHandler.getIWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for this new delivery.
        setIntent(intent);
        if (!mHandler.getIWXAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        mHandler.onReq(baseReq);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        mHandler.onResp(baseResp);
        finish();
    }
}
