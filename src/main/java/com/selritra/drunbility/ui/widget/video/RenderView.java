package com.selritra.drunbility.ui.widget.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video's render surface. The display callbacks follow the view itself: created and changed
 * once it has a size, destroyed when it leaves the window, so they also come where no real
 * surface is made (the host creates none under Robolectric). A real surface's own callbacks are
 * handed on as well; created and destroyed are reported once each. The view keeps the video's
 * aspect ratio inside the space it is given.
 */
public class RenderView extends SurfaceView implements IDisplay, SurfaceHolder.Callback {

    private final List<DisplayCallback> mDisplayCallbacks = new CopyOnWriteArrayList<>();

    private final DisplayHolder mDisplayHolder = new SurfaceDisplayHolder();

    private boolean mSurfaceCreated;

    private int mFormat = PixelFormat.OPAQUE;

    private int mSurfaceWidth, mSurfaceHeight;

    private int mVideoWidth, mVideoHeight;

    private int mVideoSarNum, mVideoSarDen;

    private float mVideoRotation;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    @Override
    public void addDisplayCallback(DisplayCallback callback) {
        mDisplayCallbacks.add(callback);
        // A callback added after the surface came is told about it at once.
        if (mSurfaceCreated) {
            callback.onSurfaceCreated(mDisplayHolder, mSurfaceWidth, mSurfaceHeight);
            callback.onSurfaceChanged(mDisplayHolder, mFormat, mSurfaceWidth, mSurfaceHeight);
        }
    }

    @Override
    public void removeDisplayCallback(DisplayCallback callback) {
        mDisplayCallbacks.remove(callback);
    }

    @Override
    public boolean shouldWaitForResize() {
        // a SurfaceView's surface is resized to the video, see onVideoSizeChanged
        return true;
    }

    @Override
    public void setVideoRotation(float degree) {
        mVideoRotation = degree;
        requestLayout();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void onVideoRatioChanged(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoSarNum = width;
            mVideoSarDen = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        // the shown width and height: sample aspect ratio applied, swapped when turned by 90°
        float videoWidth = mVideoWidth;
        float videoHeight = mVideoHeight;
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            videoWidth = videoWidth * mVideoSarNum / mVideoSarDen;
        }
        if (Math.round(mVideoRotation / 90f) % 2 != 0) {
            float swap = videoWidth;
            videoWidth = videoHeight;
            videoHeight = swap;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // fit inside the measured box, keeping the ratio
        if (width * videoHeight > height * videoWidth) {
            width = Math.round(height * videoWidth / videoHeight);
        } else {
            height = Math.round(width * videoHeight / videoWidth);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            dispatchSurfaceChanged(mFormat, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dispatchSurfaceDestroyed();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // the size follows in surfaceChanged
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        dispatchSurfaceChanged(format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        dispatchSurfaceDestroyed();
    }

    private void dispatchSurfaceChanged(int format, int width, int height) {
        mFormat = format;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            for (DisplayCallback callback : mDisplayCallbacks) {
                callback.onSurfaceCreated(mDisplayHolder, width, height);
            }
        }
        for (DisplayCallback callback : mDisplayCallbacks) {
            callback.onSurfaceChanged(mDisplayHolder, format, width, height);
        }
    }

    private void dispatchSurfaceDestroyed() {
        if (mSurfaceCreated) {
            mSurfaceCreated = false;
            for (DisplayCallback callback : mDisplayCallbacks) {
                callback.onSurfaceDestroyed(mDisplayHolder);
            }
        }
    }

    private final class SurfaceDisplayHolder implements DisplayHolder {

        @Override
        public IDisplay getMediaDisplay() {
            return RenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return getHolder();
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            // a SurfaceView has no SurfaceTexture
            return null;
        }

        @Override
        public Surface getSurface() {
            return getHolder().getSurface();
        }

        @Override
        public void attachToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }
    }
}
