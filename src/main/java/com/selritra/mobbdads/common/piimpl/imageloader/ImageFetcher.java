/*
 * Receives each placeholder, loaded or error drawable that ImageDispatcher posts for display.
 */
package com.selritra.mobbdads.common.piimpl.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageFetcher {
    void renderImage(Drawable drawable);
}
