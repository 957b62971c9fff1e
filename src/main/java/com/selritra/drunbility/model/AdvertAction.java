/*
 * A MainAction variant for advert entries; it always passes -1 as its action code and carries a
 * native ad event listener.
 */
package com.selritra.drunbility.model;

import android.net.Uri;

import com.selritra.drunbility.advert.LehoNativeAdEventListener;

public class AdvertAction extends MainAction {


    public AdvertAction(Uri iconUri, String text) {
        super(iconUri, text, -1);
    }

    private static final String TAG = AdvertAction.class.getSimpleName();
    public LehoNativeAdEventListener listener;
}
