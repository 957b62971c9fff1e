/*
 * Callbacks for a native advert's view, when it is shown and when it is clicked.
 */
package com.selritra.drunbility.advert;

import android.view.View;

public interface LehoNativeAdEventListener {
    void onAttachView(View view);

    void onClicked(View view);
}
