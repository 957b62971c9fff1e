/*
 * Receives native ad results, with SDK items already turned into LehoGdtNativeADDataRef copies by
 * GdtNativeAdListenerCompat.
 */
package com.zenbevia.gdtadvert.view.nativead;

import java.util.List;

public interface LehoAdvertGdtListener {

    void onADLoaded(List<LehoGdtNativeADDataRef> list);

    void onNoAD(int errorCode);

    void onADStatusChanged(LehoGdtNativeADDataRef nativeADDataRef);

    void onADError(LehoGdtNativeADDataRef nativeADDataRef, int errorCode);
}
