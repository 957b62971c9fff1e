package com.tellario.authorization.platform.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.platform.PlatformHandler;

/**
 * The Weibo client returns its share result to this activity (the app subclasses it); it hands the
 * result to the Sina handler and closes itself.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onWeiboResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onWeiboResponse(intent);
    }

    private void onWeiboResponse(Intent intent) {
        PlatformHandler handler = AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.SINA);
        if (handler != null && intent != null) {
            handler.onNewIntent(intent);
        }
        finish();
    }
}
