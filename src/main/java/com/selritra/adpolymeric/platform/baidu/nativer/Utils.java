/*
 * Static helper that turns the SDK's untyped list of native ad items into LpNativeAdDataRef
 * wrappers; the private constructor throws so the class is never instantiated.
 */
package com.selritra.adpolymeric.platform.baidu.nativer;

import com.selritra.adpolymeric.pi.ads.LpNativeAdDataRef;
import com.selritra.mobbdads.ads.nativead.NativeAdDataRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Utils {

    private Utils() {
        throw new AssertionError("no instance!");
    }

    /**
     * A null input returns null. Otherwise, elements that are not NativeAdDataRef are skipped, so
     * a list of three SDK items and one other object gives three wrappers, kept in their original
     * order.
     */
    static synchronized List<LpNativeAdDataRef> convert(List list) {
        if (list == null) {
            return null;
        } else {
            ArrayList<LpNativeAdDataRef> data = new ArrayList<>(list.size());
            Iterator lpData = list.iterator();

            while(lpData.hasNext()) {
                Object ref = lpData.next();
                if (ref instanceof NativeAdDataRef) {
                    data.add(new NativeAdDataRefImpl((NativeAdDataRef)ref));
                }
            }

            return data;
        }
    }
}
