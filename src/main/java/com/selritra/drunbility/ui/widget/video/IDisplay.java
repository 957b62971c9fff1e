/*
 * A contract between a rendering view and the ijk media player. The view reports surface creation,
 * change and destruction through registered DisplayCallbacks. Each callback receives a
 * DisplayHolder, which exposes the underlying SurfaceHolder, SurfaceTexture or Surface and can
 * attach it to an IMediaPlayer. In the other direction, the player pushes video size, aspect ratio
 * and rotation back to the view through the remaining methods.
 */
package com.selritra.drunbility.ui.widget.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IDisplay {

    /**
     * The callback interface for rendering view
     */
    interface DisplayCallback {

        void onSurfaceCreated(DisplayHolder holder, int width, int height);
        void onSurfaceChanged(DisplayHolder holder, int format, int width, int height);
        void onSurfaceDestroyed(DisplayHolder holder);
    }

    interface DisplayHolder {

        IDisplay getMediaDisplay();

        SurfaceHolder getSurfaceHolder();

        SurfaceTexture getSurfaceTexture();

        Surface getSurface();

        void attachToMediaPlayer(IMediaPlayer mp);
    }

    void addDisplayCallback(DisplayCallback callback);

    void removeDisplayCallback(DisplayCallback callback);

    /**
     * return true if the window size need to be changed
     * @return boolean
     */
    boolean shouldWaitForResize();

    void setVideoRotation(float degree);

    void onVideoSizeChanged(int width, int height);

    void onVideoRatioChanged(int width, int height);

}
