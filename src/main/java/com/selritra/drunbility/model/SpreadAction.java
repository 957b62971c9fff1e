/*
 * A MainAction variant for spread entries; it always passes -1 as its code and holds a spread
 * event listener.
 */
package com.selritra.drunbility.model;

import android.net.Uri;

import com.selritra.drunbility.advert.LehoNativeSpreadEventListener;

public class SpreadAction extends MainAction {


    public SpreadAction(Uri iconUri, String text) {
        super(iconUri, text, -1);
    }

    public LehoNativeSpreadEventListener handler;
}
