/*
 * Two entry points that start authorization or sharing from an activity.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;

public interface TencentEventHandler {
    void onAuthorize(Activity activity);
    void onShare(Activity activity);
}
