/*
 * Holds one POFactoryImpl created at construction, and poFactory returns that same instance on
 * every call. The context argument is not used.
 */
package com.selritra.mobbdads.common.managers.plugin;

import android.content.Context;

import com.selritra.mobbdads.common.pi.POFactory;
import com.selritra.mobbdads.common.piimpl.POFactoryImpl;

public class PM {
    private POFactory mPOFactory;
    public PM(Context context) {
        mPOFactory = new POFactoryImpl();
    }

    public POFactory poFactory() {
        return mPOFactory;
    }
}
