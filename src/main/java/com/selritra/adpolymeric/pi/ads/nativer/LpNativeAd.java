/*
 * Native ad contract adding limited loading, a platform count and destroy to LpAd.
 */
package com.selritra.adpolymeric.pi.ads.nativer;

import com.selritra.adpolymeric.pi.ads.LpAd;

public interface LpNativeAd extends LpAd {
    void destroy();

    int getPlatformCount();

    // 加载广告
    void loadAd(int limit);
}
