/*
 * Receives click and exposure events from a native-ad ref, along with the view involved and the
 * ref that raised them.
 */
package com.selritra.mobbdads.common.piimpl.nativead;

import android.view.View;

public interface NativeDataRefCallbacks {

    void onNativeClicked(View clickView, BDNativeAdDataRef adDataRef);

    void onNativeExposured(View exposureView, BDNativeAdDataRef adDataRef);

}
