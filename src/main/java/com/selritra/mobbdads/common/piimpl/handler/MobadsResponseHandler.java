/*
 * Turns a parsed ad response into a list of MobadsAd objects, throwing IllegalStateException when
 * the response is missing or carries a nonzero error code.
 */
package com.selritra.mobbdads.common.piimpl.handler;

import com.selritra.mobbdads.common.piimpl.bdapi5.BaiduMobadsApi5;
import com.selritra.mobbdads.common.piimpl.reqres.MobadsAd;
import com.selritra.mobbdads.common.utils.BDLog;

import java.util.ArrayList;
import java.util.List;

public class MobadsResponseHandler {

    private MobadsResponseHandler() {
        throw new AssertionError("no instance!");
    }

    public static List<MobadsAd> parser(BaiduMobadsApi5.MobadsResponse response) {
        if (response == null || response.errorCode != 0) {
            BDLog.e("Load Ad error. response == null ." + "errorCode:" + (response != null ? response.errorCode : -1L));
            throw new IllegalStateException();
        }
        List<MobadsAd> result = new ArrayList<>();
        // Every ad shares the response-level expiration time; ads for which MobadsAd.of returns
        // null are dropped, so the result can be empty.
        int expirationTime = response.expirationTime;
        for (BaiduMobadsApi5.Ad ad : response.ads) {
            MobadsAd mobadsAd = MobadsAd.of(ad, expirationTime);
            if (mobadsAd != null) {
                result.add(mobadsAd);
            }
        }
        return result;
    }
}
