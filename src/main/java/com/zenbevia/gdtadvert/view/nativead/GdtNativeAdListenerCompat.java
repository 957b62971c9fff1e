/*
 * Adapter between the SDK's native ad callbacks and LehoAdvertGdtListener. Each SDK item handed to
 * a callback is copied into a fresh LehoGdtNativeADDataRef. That copy's nested listener closes
 * over the SDK item, so exposure and click reports from the caller reach the SDK. Because a new
 * copy is built on every callback, the same SDK ad yields distinct objects in onADLoaded,
 * onADStatusChanged and onADError; compare fields, not references. The wrapped listener must be
 * non-null.
 */
package com.zenbevia.gdtadvert.view.nativead;

import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdListenerCompat implements NativeAD.NativeAdListener {

    private LehoAdvertGdtListener mLehoAdvertGtdListener;

    public GdtNativeAdListenerCompat(LehoAdvertGdtListener lehoAdvertGtdListener) {
        this.mLehoAdvertGtdListener = lehoAdvertGtdListener;
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // The SDK's order is kept: item i of the input becomes item i of the delivered list, and
        // an empty input delivers an empty list.
        List<LehoGdtNativeADDataRef> dataRefs = new ArrayList<>();
        // The loop variable is final so the anonymous listener below can capture it; each copy's
        // callbacks therefore target its own SDK item.
        for (final NativeADDataRef nativeADDataRef : list) {
            LehoGdtNativeADDataRef lehoGtdNativeADDataRef = new LehoGdtNativeADDataRef();
            LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener lehoGtdNativeADDataRefListener = new LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener() {
                @Override
                public void onExposured(View view) {
                    nativeADDataRef.onExposured(view);
                }

                @Override
                public void onClicked(View view) {
                    nativeADDataRef.onClicked(view);
                }
            };
            // Values are read once here, so the copy does not track later changes in the SDK item,
            // such as progress.
            lehoGtdNativeADDataRef.setTitle(nativeADDataRef.getTitle());
            lehoGtdNativeADDataRef.setLehoAdvertGtdListener(lehoGtdNativeADDataRefListener);
            lehoGtdNativeADDataRef.setAppStatus(nativeADDataRef.getAPPStatus());
            lehoGtdNativeADDataRef.setDesc(nativeADDataRef.getDesc());
            lehoGtdNativeADDataRef.setIconUrl(nativeADDataRef.getIconUrl());
            lehoGtdNativeADDataRef.setImgUrl(nativeADDataRef.getImgUrl());
            lehoGtdNativeADDataRef.setIsAPP(nativeADDataRef.isAPP());
            lehoGtdNativeADDataRef.setProgress(nativeADDataRef.getProgress());
            dataRefs.add(lehoGtdNativeADDataRef);
        }
        // Delivered once per onADLoaded, after all items are copied.
        mLehoAdvertGtdListener.onADLoaded(dataRefs);
    }

    @Override
    public void onNoAD(int errorCode) {
        mLehoAdvertGtdListener.onNoAD(errorCode);
    }

    @Override
    public void onADStatusChanged(final NativeADDataRef nativeADDataRef) {
        // Builds a new copy for the changed item rather than updating one from onADLoaded, since
        // no mapping from an SDK item to its earlier copy is kept.
        LehoGdtNativeADDataRef lehoGtdNativeADDataRef = new LehoGdtNativeADDataRef();
        LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener lehoGtdNativeADDataRefListener = new LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener() {
            @Override
            public void onExposured(View view) {
                nativeADDataRef.onExposured(view);
            }

            @Override
            public void onClicked(View view) {
                nativeADDataRef.onClicked(view);
            }
        };
        lehoGtdNativeADDataRef.setAppStatus(nativeADDataRef.getAPPStatus());
        lehoGtdNativeADDataRef.setDesc(nativeADDataRef.getDesc());
        lehoGtdNativeADDataRef.setIconUrl(nativeADDataRef.getIconUrl());
        lehoGtdNativeADDataRef.setImgUrl(nativeADDataRef.getImgUrl());
        lehoGtdNativeADDataRef.setIsAPP(nativeADDataRef.isAPP());
        lehoGtdNativeADDataRef.setProgress(nativeADDataRef.getProgress());
        lehoGtdNativeADDataRef.setLehoAdvertGtdListener(lehoGtdNativeADDataRefListener);
        mLehoAdvertGtdListener.onADStatusChanged(lehoGtdNativeADDataRef);
    }

    @Override
    public void onADError(final NativeADDataRef nativeADDataRef, int errorCode) {
        // The error copy still forwards exposure and click to the failed SDK item, and errorCode
        // passes through unchanged.
        LehoGdtNativeADDataRef lehoGtdNativeADDataRef = new LehoGdtNativeADDataRef();
        LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener lehoGtdNativeADDataRefListener = new LehoGdtNativeADDataRef.LehoGtdNativeADDataRefListener() {
            @Override
            public void onExposured(View view) {
                nativeADDataRef.onExposured(view);
            }

            @Override
            public void onClicked(View view) {
                nativeADDataRef.onClicked(view);
            }
        };
        lehoGtdNativeADDataRef.setAppStatus(nativeADDataRef.getAPPStatus());
        lehoGtdNativeADDataRef.setDesc(nativeADDataRef.getDesc());
        lehoGtdNativeADDataRef.setIconUrl(nativeADDataRef.getIconUrl());
        lehoGtdNativeADDataRef.setImgUrl(nativeADDataRef.getImgUrl());
        lehoGtdNativeADDataRef.setIsAPP(nativeADDataRef.isAPP());
        lehoGtdNativeADDataRef.setProgress(nativeADDataRef.getProgress());
        lehoGtdNativeADDataRef.setLehoAdvertGtdListener(lehoGtdNativeADDataRefListener);
        mLehoAdvertGtdListener.onADError(lehoGtdNativeADDataRef, errorCode);
    }
}
