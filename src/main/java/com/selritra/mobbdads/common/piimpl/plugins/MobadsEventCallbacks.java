/*
 * Reporting hooks for the three user-visible ad events, each given the parsed ad it concerns.
 */
package com.selritra.mobbdads.common.piimpl.plugins;

import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;

public interface MobadsEventCallbacks {

    void onMobadsCloseClick(MobadsAd mobadsAd);

    void onMobadsClick(MobadsAd mobadsAd);

    void onMobadsExposure(MobadsAd mobadsAd);

}
