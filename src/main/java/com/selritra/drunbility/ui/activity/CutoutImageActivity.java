/*
 * Crop screen built on CropActivity. It adds the app's title bar, and shows a LoadingDialog
 * whenever the parent shows or dismisses its shape-path loading indicator. It sends the revise
 * step to ImageHandlerActivity. The dialog is created in onCreate and used only by the two loading
 * hooks, so those hooks rely on onCreate having run first.
 */
package com.selritra.drunbility.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.ui.widget.titlebar.MenuItem;
import com.selritra.drunbility.ui.widget.titlebar.TitleBar;
import com.zenbevia.cropimage.crop.CropActivity;

/**
 * The activity for cropping an image.
 *
 */
public class CutoutImageActivity extends CropActivity {

    private static final String TAG = "CutoutImageActivity";

    public static final String ACTION = "com.selritra.action.CROP_IMAGE";


    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = LoadingDialog.launch(this);
    }

    @Override
    protected void showShapePathLoadDialog() {
        super.showShapePathLoadDialog();
        // super runs first so the parent's own handling happens before the app's dialog appears.
        mLoadingDialog.show();
    }

    @Override
    protected void dismissShapePathLoadDialog() {
        super.dismissShapePathLoadDialog();
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onCreateTitle(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.include_drunbility_title_bar, parent, true);
        // The bar is looked up inside parent because the inflate above attached it there with
        // attachToRoot set to true.
        TitleBar titleBar = parent.findViewById(R.id.drunbility_title_bar);
        titleBar.setTitle(R.string.image_handler);
        titleBar.setOnTitleBackClickListener(new TitleBar.OnTitleBackClickListener() {
            @Override
            public void onTitleBackClick(MenuItem item) {
                CutoutImageActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onStartReviseImageActivity(Context context, int request,
                                             Uri inImageUri, Bundle bundle) {
        // The input image travels as the intent data and the optional bundle as extras. The edited
        // result comes back to this activity under the given request code.
        Intent intent = new Intent(this, ImageHandlerActivity.class);
        intent.setData(inImageUri);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, request);
    }
}
