/*
 * Acts as a short-lived activity that runs one QQ authorization or share step. launch starts it
 * with a request-type extra. onCreate then looks up the QQ platform handler from the SDK and
 * dispatches to onAuthorize or onShare, which give this activity to the handler so it can start
 * the request. Results come back through onActivityResult and are forwarded to the handler, after
 * which the activity finishes.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;

/**
 * 这个类是腾讯平台进行内部操作的时候的一个中转,主要用于分享和授权
 */
public class TencentEventActivity extends Activity implements TencentEventHandler {
    private static final String TAG                 = TencentEventActivity.class.getSimpleName();

    static final         String PARAMS_REQUEST_TYPE = "params_request_type";
    static final         int    REQUEST_TYPE_AUTH   = 0x10;
    static final         int    REQUEST_TYPE_SHARE  = 0x30;
    private TencentPlatformHandler mHandler;

    static void launch(Context context, int requestType) {
        Intent intent = new Intent(context, TencentEventActivity.class);
        // Starting an activity from a non-activity context needs the new-task flag, or Android
        // refuses to launch it.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMS_REQUEST_TYPE, requestType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = (TencentPlatformHandler) AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.QQ);

        Intent i = getIntent();
        if (i != null) {
            // A missing extra reads as 0, which matches neither constant and so goes to the error
            // branch.
            int requestType = i.getIntExtra(PARAMS_REQUEST_TYPE, 0);
            if (requestType == REQUEST_TYPE_AUTH)
                onAuthorize(this);
            else if (requestType == REQUEST_TYPE_SHARE)
                onShare(this);
            else {
                if (mHandler != null)
                    mHandler.onRequestError(requestType);
                finish();
            }
        } else
            finish();
    }

    @Override
    public void onAuthorize(Activity activity) {
        if (mHandler != null)
            mHandler.postAuthRequest(activity);
    }

    @Override
    public void onShare(Activity activity) {
        if (mHandler != null)
            mHandler.postShareRequest(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHandler != null)
            mHandler.onActivityResultData(requestCode, resultCode, data);
        // The auth and share branches do not finish in onCreate, so the activity stays open until
        // a result arrives here.
        finish();
    }
}
