/*
 * Resizes a drawee view to the aspect ratio of the image it loads, anchored on a width or height
 * given by the caller. setImageURI builds a Fresco controller with a listener. When the final
 * image arrives, the listener stores the image's pixel width and height as the ratio. onMeasure
 * then combines that ratio with the datum size from setDatumSize to force exact dimensions.
 */
package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selritra.drunbility.R;

public class ResizeDraweeView extends MarkDraweeView{

    public enum DatumMode {
        WIDTH,
        HEIGHT
    }

    private static final String TAG = "ResizeDraweeView";

    private Uri           mTagUri;
    private DatumMode     mDatumMode;
    private ControllerListener mControllerListener = new ControllerListener();

    private float mWidthRatio     = 1.0f;
    private float mHeightRatio    = 1.0f;
    /**
     * -1 disables resizing until setDatumSize supplies a positive size.
     */
    private int   mDatumSize      = -1;

    public ResizeDraweeView(Context context) {
        super(context);
    }

    public ResizeDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizeDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ResizeDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * 设置基准
     */
    public void setDatumSize(DatumMode mode, int datumSize){
        // A relayout is requested only when the mode or the size actually changes.
        if(mode != mDatumMode || datumSize != mDatumSize) {
            mDatumSize = datumSize;
            mDatumMode = mode;
            requestLayout();
        }
    }

    /**
     * 通过指定的基准进行缩放view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs become EXACTLY only with a positive datum, a set mode and positive ratios;
        // otherwise the parent's specs pass through. Before any image loads, the 1.0 ratios make
        // the view square at the datum size.
        if(mDatumSize > 0 && mDatumMode != null) {
            if(mWidthRatio > 0 && mHeightRatio > 0) {
                int w;
                int h;
                if(mDatumMode == DatumMode.WIDTH){
                    w = mDatumSize;
                    // Example: a WIDTH datum of 300 and a 1080x720 image give h = (int)(300 / 1080
                    // * 720) = 200; the cast truncates rather than rounds.
                    h = (int) (mDatumSize/mWidthRatio * mHeightRatio);
                }else{
                    h = mDatumSize;
                    w = (int) (mDatumSize/mHeightRatio * mWidthRatio);
                }
                widthMeasureSpec  = MeasureSpec.makeMeasureSpec(w,MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h,MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri,null);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // The tag is set only after a final image arrives, so a URI is skipped only once it has
        // been requested here and has finished loading. A null URI always rebuilds the controller.
        if(uri != null && uri.equals(getTag(R.id.id_image_url)) && uri.equals(mTagUri)){
            return;
        }
        mTagUri = uri;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                            .setControllerListener(mControllerListener)
                                            .setCallerContext(callerContext) // 调用者的上下文。你可能需要用到这个
                                            .setUri(uri)
                                            .setOldController(getController())
                                            .build();
        setController(controller);
    }

    public void setResizeRatio(float widthRatio, float heightRatio){
        if(widthRatio != mWidthRatio || heightRatio != mHeightRatio) {
            mWidthRatio  = widthRatio;
            mHeightRatio = heightRatio;
            requestLayout();
        }
    }

    private class ControllerListener extends BaseControllerListener<ImageInfo>{
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (imageInfo != null) {
                // Image pixel sizes become the ratio, so a 1080x720 image gives 1080:720. A width
                // or height of 0 makes onMeasure skip resizing.
                setResizeRatio(imageInfo.getWidth(), imageInfo.getHeight());
                // Recorded after the ratio so that setImageURI can tell this URI has already been
                // displayed.
                setTag(R.id.id_image_url,mTagUri);
            }
        }
    }

}
