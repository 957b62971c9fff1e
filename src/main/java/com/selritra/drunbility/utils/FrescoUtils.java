package com.selritra.drunbility.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

public final class FrescoUtils {

    /**
     * Loads the uri into the view with a controller that plays an animated image (GIF, animated
     * WebP) as soon as it is set; a still image shows as usual.
     */
    public static void setGifController(DraweeView draweeView, Uri uri) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    private FrescoUtils() {
        throw new AssertionError("no instance!");
    }
}
