/*
 * Converts SDK native ad lists into the platform-neutral LpNativeAdDataRef type for
 * LpNativeAdImpl's loaded callback; the class itself cannot be instantiated.
 */
package com.selritra.adpolymeric.platform.gdt.nativer;

import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.zenbevia.gdtadvert.view.nativead.LehoGdtNativeADDataRef;

import java.util.ArrayList;
import java.util.List;

class Utils {
    private Utils() {
        // Throwing here also stops instances being created through reflection.
        throw new AssertionError("no instance!");
    }

    /**
     * Returns null for null input; otherwise the new list keeps the size and order of the input,
     * and null elements still become wrappers whose getters return defaults.
     */
    static synchronized List<LpNativeAdDataRef> convert(List<LehoGdtNativeADDataRef> dataRefs) {
        if (dataRefs == null) {
            return null;
        }
        List<LpNativeAdDataRef> list = new ArrayList<>(dataRefs.size());
        for (LehoGdtNativeADDataRef adDataRef : dataRefs) {
            list.add(new NativeAdDataRefImpl(adDataRef));
        }
        return list;
    }
}
