/*
 * Banner plugin contract: a view to place, rotation interval and slide duration, a close-button
 * toggle, fetch and teardown.
 */
package com.selritra.mobbdads.common.pi;

import android.view.View;

/**
 * Banner广告，相关的API接口
 *
 */

public interface PIBADV extends PI {
    View getView();
    void setRefresh(int refreshTime);
    void setRollAnimation(int duration);
    void setShowCloseButton(boolean showCloseButton);
    void fetchAd();
    void destroy();
}
