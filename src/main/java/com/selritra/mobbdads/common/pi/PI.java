/*
 * Base contract for ad plugins that take their event listener after creation.
 */
package com.selritra.mobbdads.common.pi;

import com.selritra.mobbdads.common.adevent.AdEventListener;

/**
 * Plugin，广告插件，所有广告的基接口
 *
 */

public interface PI {
    void setAdEventListener(AdEventListener eventListener);
}
