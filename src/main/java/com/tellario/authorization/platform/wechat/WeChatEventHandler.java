/*
 * Activity that receives WeChat's callback intents and forwards the decoded requests and responses
 * to the registered WeChat platform handler. onCreate looks the handler up from the SDK and
 * borrows its IWXAPI. Every later intent, whether new or returned as an activity result, goes to
 * that API with this activity as the listener. Each onReq or onResp relays to the handler and then
 * finishes the activity.
 */
package com.tellario.authorization.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatEventHandler extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "WeChatEventHandler:";

    private IWXAPI mWeChatAPI;
    private WeChatPlatformHandler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the handler registered for WECHAT to be a WeChatPlatformHandler; if
        // the lookup returns null, mWeChatAPI stays null and every intent is ignored.
        mHandler = (WeChatPlatformHandler) AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.WECHAT);
        if (mHandler != null) {
            mWeChatAPI = mHandler.getWeChatAPI();
        }
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (mHandler != null) {
            mHandler.onReq(baseReq);
        }
        // Finishing right after relaying means the activity stays open only for one callback.
        this.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (mHandler != null) {
            mHandler.onResp(baseResp);
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(data, this);
        }
    }
}
