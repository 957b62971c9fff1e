/*
 * Saves the share image into the device gallery through GalleryComponent and shows a loading
 * dialog until the callback arrives; a toast then gives the saved file path or an error.
 */
package com.selritra.drunbility.ui.widget.sharewidget;

import com.selritra.drunbility.R;
import com.selritra.drunbility.helper.GalleryComponent;
import com.selritra.drunbility.ui.dialog.LoadingDialog;
import com.selritra.drunbility.utils.ToastUtils;

import java.io.File;

public class ShareGalleryKit {

    private static final String TAG = "ShareGalleryKit";

    private ShareParams mShareParams;
    private LoadingDialog loadingDialog;
    public ShareGalleryKit(ShareParams shareParams) {
        this.mShareParams = shareParams;
        // The loading dialog is bound to the activity in the params when the kit is built.
        loadingDialog = LoadingDialog.launch(mShareParams.mActivity);
    }

    public boolean share() {
        // Returns false without saving when the activity or image URI is missing; true only means
        // the save has started, since its outcome arrives later in the callback.
        if (mShareParams == null || mShareParams.mActivity == null || mShareParams.mShareImageUri == null) return false;
        insertImageToGallery();
        return true;
    }

    private void insertImageToGallery() {
        loadingDialog.show();
        GalleryComponent.insert(mShareParams.mActivity, mShareParams.mShareImageUri, new GalleryComponent.Callback() {
            @Override
            public void onSuccess(File path) {
                loadingDialog.dismiss();
                ToastUtils.showShotMessage(mShareParams.mActivity, mShareParams.mActivity.getResources().getString(R.string.save_to_gallery_path, path.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.showShotMessage(mShareParams.mActivity, R.string.save_to_gallery_error);
            }
        });

    }

}
