/*
 * Declares a share step that reads params, platform and callback from a chain and can continue it
 * through proceed.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import com.tellario.authorization.callback.CAShareCallback;

public interface ShareInterceptor {
    boolean intercept(Chain chain);

    interface Chain {
        boolean proceed();

        ShareParams getShareParams();

        SharePlatform getPlatform();

        PlatformType getPlatformType();

        CAShareCallback getCallback();
    }


}
