/*
 * Action entry with an icon, text and a fixed action code; isAdvert and isSpread test the runtime
 * subclass, not the code.
 */
package com.selritra.drunbility.model;

import android.net.Uri;

public class MainAction {

    public Uri iconUri;
    public String text;
    public final int action;

    public MainAction(Uri iconUri, String text, int action) {
        this.iconUri = iconUri;
        this.text = text;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public boolean isAdvert() {
        return this instanceof AdvertAction;
    }

    public boolean isSpread() {
        return this instanceof SpreadAction;
    }
}
