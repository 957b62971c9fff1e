/*
 * Image editing step on BwImageActivity. It adds the title bar and mirrors the parent's loading
 * indicator with a LoadingDialog. It also resizes the generated bitmap to the requested crop size.
 * With present and valid crop options, onGenBitmapHandler scales to those dimensions, padding both
 * sides when the source is larger on both axes. Otherwise the parent's handling is used.
 */
package com.selritra.drunbility.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;
import com.selritra.drunbility.utils.BitmapUtils;
import com.zenbevia.cropimage.crop.BwImageActivity;
import com.zenbevia.cropimage.crop.model.CropImageOptions;

/**
 * The activity for image handling.
 *
 */
public class ImageHandlerActivity extends BwImageActivity {

    private static final String TAG = "ImageHandlerActivity";

    public static final String ACTION = "com.selritra.action.HANDLER_IMAGE";


    /**
     * Size that the shorter requested side is padded up to when enlarging.
     */
    private static final int MIN_BITMAP_SIZE = 150;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = LoadingDialog.launch(this);
    }
    @Override
    protected void onCreateTitle(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.include_drunbility_title_bar, parent, true);
        TitleBar titleBar = parent.findViewById(R.id.drunbility_title_bar);
        titleBar.setTitle(R.string.image_handler);
        titleBar.setOnTitleBackClickListener(new TitleBar.OnTitleBackClickListener() {
            @Override
            public void onTitleBackClick(MenuItem item) {
                ImageHandlerActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected Bitmap onGenBitmapHandler(Bitmap bitmap) {
        CropImageOptions cropImageOptions = getCropImageOptions();
        Bitmap result;
        if(cropImageOptions != null && cropImageOptions.valid()) {
            int dimension = 0;
            // Padding applies only when the source exceeds the target on both axes; an 80x300
            // source with 100x120 options is scaled to exactly 100x120.
            if(bitmap.getWidth() > cropImageOptions.width && bitmap.getHeight() > cropImageOptions.height) {
                int min = Math.min(cropImageOptions.width, cropImageOptions.height);
                // Example: options 100x120 and a 200x300 source give min 100, dimension 150-100=50
                // and a 150x170 result; a min of 150 or more gives 0 and the plain option size.
                dimension = MIN_BITMAP_SIZE > min ? MIN_BITMAP_SIZE - min : 0;
            }
            // The false flag turns filtering off, giving nearest-neighbour scaling.
            result = Bitmap.createScaledBitmap(bitmap, cropImageOptions.width + dimension,
                    cropImageOptions.height + dimension, false);
            // The input bitmap is recycled on this branch, so callers must not use it after this
            // returns.
            BitmapUtils.recycleBitmap(bitmap);
        } else {
            result = super.onGenBitmapHandler(bitmap);
        }
        return result;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        mLoadingDialog.show();
    }

    @Override
    protected void dismissLoading() {
        super.dismissLoading();
        mLoadingDialog.dismiss();
    }
}
