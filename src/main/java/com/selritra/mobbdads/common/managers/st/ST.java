/*
 * Accepts a context but keeps no state and exposes no methods.
 */
package com.selritra.mobbdads.common.managers.st;

import android.content.Context;

public class ST {
    public ST(Context context) {

    }
}
