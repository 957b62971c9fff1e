/*
 * ImageView that loads a URI through Fresco's image pipeline and displays its own copy of the
 * decoded bitmap, held as a CloseableReference. The drawable present at construction serves as a
 * placeholder that is shown again at the start of every request. Attaching to a window, or
 * finishing a temporary detach, calls setImageURI again. Detaching, or starting a temporary
 * detach, closes the held bitmap. setImageURI fetches only when the URI changed or the held bitmap
 * is missing or closed. Only the result of the most recent data source is ever applied.
 */
package com.selritra.drunbility.ui.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoImageView extends ImageView {
    private static final String TAG = "FrescoImageView";
    private Drawable mImageDrawable;
    private Uri mContentUri;
    private CloseableReference<Bitmap> mCloseableBitmap;
    private DataSource<CloseableReference<CloseableImage>> mDataSource;

    public FrescoImageView(Context context) {
        this(context, null);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDrawable here returns whatever the ImageView constructor applied from the XML
        // attributes, and this becomes the loading placeholder.
        mImageDrawable = getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before any URI is set this does nothing, because setImageURI ignores null. After a
        // detach closed the bitmap, the invalid reference makes it fetch again.
        setImageURI(mContentUri);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDataSource != null) {
            // Nulling mDataSource makes a late result from the closed source fail the identity
            // check in onNewResultImpl.
            mDataSource.close();
            mDataSource = null;
        }
        // The reference is closed but kept, so isValid() becomes false and the next setImageURI
        // call refetches.
        if(mCloseableBitmap!=null && mCloseableBitmap.isValid()){
            mCloseableBitmap.close();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The same URI with a valid bitmap is a no-op. The same URI after a detach closed the
        // bitmap refetches, and a different URI always fetches.
        if (uri != null && (mContentUri == null || !mContentUri.equals(uri) || mCloseableBitmap == null || !mCloseableBitmap.isValid())) {
            mContentUri = uri;
            setImageRequest(ImageRequest.fromUri(mContentUri));
        }
    }

    public void setImageRequest(ImageRequest request) {
        super.setImageDrawable(mImageDrawable);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, getContext());
        mDataSource = dataSource;
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The identity check discards results from requests that a newer setImageRequest
                // or a detach has superseded. The pipeline's bitmap is released once this callback
                // returns, so its pixels are copied into a new bitmap that this view owns.
                if (dataSource == mDataSource && bitmap != null && !bitmap.isRecycled()) {
                    PlatformBitmapFactory factory = Fresco.getImagePipelineFactory().getPlatformBitmapFactory();
                    CloseableReference<Bitmap> destBitmap = factory.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Bitmaps.copyBitmap(destBitmap.get(), bitmap);
                    setCloseableBitmap(destBitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    protected void setCloseableBitmap(CloseableReference<Bitmap> closeableBitmap){
        // Null and the already-held reference are ignored. Otherwise the previous reference is
        // closed before it is replaced, because this view owns the one it holds.
        if(closeableBitmap!=null && mCloseableBitmap != closeableBitmap){
            if(mCloseableBitmap != null && mCloseableBitmap.isValid()){
                mCloseableBitmap.close();
            }
            mCloseableBitmap = closeableBitmap;
            super.setImageBitmap(mCloseableBitmap.get());
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        setImageURI(mContentUri);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // This frees the bitmap during a temporary detach. onFinishTemporaryDetach then sees the
        // invalid reference and reloads the same URI.
        if(mCloseableBitmap!=null && mCloseableBitmap.isValid()){
            mCloseableBitmap.close();
        }
    }

    @Override
    @Deprecated
    public void setImageBitmap(Bitmap bm) {

        // These overrides only delegate and do not change mContentUri, so a later attach or
        // setImageURI can replace an image set through them.
        super.setImageBitmap(bm);
    }

    @Override
    @Deprecated
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
