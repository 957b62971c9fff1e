package com.selritra.mobbdads.ads.nativead;

import java.util.List;

/**
 * Callbacks that BDNativeAd fires, one per handled AdEvent code; ref may be null.
 */
public interface BDNativeAdListener {

    void onAdLoaded(List<NativeAdDataRef> adDataRefs);

    void onNoAd(int code);

    void onAdStatusChanged(NativeAdDataRef ref);

    void onAdError(NativeAdDataRef ref, int errCode);
}
