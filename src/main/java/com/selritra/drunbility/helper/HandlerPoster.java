/*
 * Handler subclass that adds no behaviour; each constructor passes its Looper and/or Callback
 * unchanged to the matching Handler constructor.
 */
package com.selritra.drunbility.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * A plain {@link Handler} subclass.
 */
public class HandlerPoster extends Handler{

    public HandlerPoster() {
        super();
    }

    public HandlerPoster(Callback callback) {
        super(callback);
    }

    public HandlerPoster(Looper looper) {
        super(looper);
    }

    public HandlerPoster(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
